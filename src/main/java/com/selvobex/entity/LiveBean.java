/*
 * Holds a list response: the EntityBean keeps a list of ListBean entries, and each entry has six
 * Strings plus a nested list of TeacherListBean name/img pairs. Every accessor reads or stores its
 * field as given, with lists shared by reference.
 */
package com.selvobex.entity;

import java.util.List;

public class LiveBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String name;
            /**
             * live_time is a plain String. No date parsing or format check happens here, so a
             * caller that needs a time must parse it.
             */
            private String live_time;
            /**
             * Prices stay Strings, and comparing them as text misorders them: "10" sorts before
             * "9.9" because '1' comes before '9', so numeric ordering needs parsing.
             */
            private String current_price;
            private String original_price;
            private String play_count;
            private String web_url;
            /**
             * Null rather than empty when unset, so iterate it only after a null check.
             */
            private List<TeacherListBean> teacher_list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLive_time() {
                return live_time;
            }

            public void setLive_time(String live_time) {
                this.live_time = live_time;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getPlay_count() {
                return play_count;
            }

            public void setPlay_count(String play_count) {
                this.play_count = play_count;
            }

            public String getWeb_url() {
                return web_url;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }

            public List<TeacherListBean> getTeacher_list() {
                return teacher_list;
            }

            public void setTeacher_list(List<TeacherListBean> teacher_list) {
                this.teacher_list = teacher_list;
            }

            /**
             * Mirrors HomeLiveClassBean's HeadPhotoBean field for field, but it is a distinct
             * type, so neither can stand in for the other.
             */
            public static class TeacherListBean {

                private String name;
                private String img;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }
        }
    }
}
