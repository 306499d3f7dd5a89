/*
 * Holds a list response whose EntityBean keeps ListBean entries, each with name, image and
 * end_time Strings, two int values and a web_url. All accessors read or store their fields with no
 * parsing or checks.
 */
package com.selvobex.entity;

import java.util.List;

public class LiveClassBean extends BaseEntity {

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
            private String image;
            /**
             * end_time is kept as text, and nothing here parses or compares it.
             */
            private String end_time;
            /**
             * class_speed and learn_speed are ints with no range check, so any int, negative
             * values included, is stored as given; when unset they read 0.
             */
            private int class_speed;
            private int learn_speed;
            private String web_url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getClass_speed() {
                return class_speed;
            }

            public void setClass_speed(int class_speed) {
                this.class_speed = class_speed;
            }

            public int getLearn_speed() {
                return learn_speed;
            }

            public void setLearn_speed(int learn_speed) {
                this.learn_speed = learn_speed;
            }

            public String getWeb_url() {
                return web_url;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }
        }
    }
}
