/*
 * Holds a response tree: an EntityBean with a list of LiveListBean entries and a totalPage count,
 * where each entry carries two more lists, of CourseTagBean and of HeadPhotoBean. All classes are
 * plain holders whose accessors read or store their fields as given. Lists are kept by reference,
 * so a list passed to a setter and later changed by the caller changes this bean too.
 */
package com.selvobex.entity;

import java.util.List;

public class HomeLiveClassBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<LiveListBean> liveList;
        /**
         * Reads 0 when unset. Nothing here ties it to the size of liveList, so the two values can
         * disagree.
         */
        private int totalPage;

        public List<LiveListBean> getLiveList() {
            return liveList;
        }

        public void setLiveList(List<LiveListBean> liveList) {
            this.liveList = liveList;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public static class LiveListBean {

            private String id;
            private String title;
            private String time_stage;
            /**
             * price, original_price and play_count are Strings with no format check, so a caller
             * comparing prices must parse both and handle any value that doesn't parse.
             */
            private String price;
            private String original_price;
            private String play_count;
            /**
             * The only int on an entry. Unlike the String fields it can't be null, so an absent
             * value reads as 0.
             */
            private int privilege_status;
            /**
             * Both nested lists are null when unset, not empty, so code that iterates them needs a
             * null check first.
             */
            private List<CourseTagBean> course_tag;
            private List<HeadPhotoBean> head_photo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime_stage() {
                return time_stage;
            }

            public void setTime_stage(String time_stage) {
                this.time_stage = time_stage;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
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

            public int getPrivilege_status() {
                return privilege_status;
            }

            public void setPrivilege_status(int privilege_status) {
                this.privilege_status = privilege_status;
            }

            public List<CourseTagBean> getCourse_tag() {
                return course_tag;
            }

            public void setCourse_tag(List<CourseTagBean> course_tag) {
                this.course_tag = course_tag;
            }

            public List<HeadPhotoBean> getHead_photo() {
                return head_photo;
            }

            public void setHead_photo(List<HeadPhotoBean> head_photo) {
                this.head_photo = head_photo;
            }

            /**
             * Wraps a single String. A tag list is a list of these objects, not of Strings, so
             * reading the tags means calling getTag_info on each one.
             */
            public static class CourseTagBean {

                private String tag_info;

                public String getTag_info() {
                    return tag_info;
                }

                public void setTag_info(String tag_info) {
                    this.tag_info = tag_info;
                }
            }

            /**
             * Has the same two fields, name and img, as LiveBean's TeacherListBean, but it is a
             * separate type, so values only pass between them by copying.
             */
            public static class HeadPhotoBean {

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
