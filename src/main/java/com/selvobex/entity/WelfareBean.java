/*
 * Plain data holders for one response. The outer object wraps a single EntityBean, which groups an
 * advert, a pinned article, a list of live sessions with their teachers, and a list of mock exams.
 * Every class here only stores values through getters and setters, with no checks and no derived
 * state. Field and accessor names keep their underscores, so a bean-based mapper pairs them with
 * keys such as top_article and live_list; renaming a field or its accessors changes the key that
 * such a mapper looks for.
 */
package com.selvobex.entity;

import java.util.List;

/**
 * Only the entity part of the response is declared here; it stays null until setEntity is called.
 */
public class WelfareBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    /**
     * Groups the content sections. Each field is independent, so any of them may be null when its
     * key was absent.
     */
    public static class EntityBean {

        /**
         * A single advert, not a list.
         */
        private AdBean ad;
        /**
         * A single pinned article, with the same shape as AdBean apart from subtitle and photo.
         */
        private TopArticleBean top_article;
        /**
         * Stays null, not empty, until set, so callers check for null before iterating.
         */
        private List<LiveListBean> live_list;
        /**
         * Null until set, like live_list.
         */
        private List<MockExamBean> mock_exam;

        public AdBean getAd() {
            return ad;
        }

        public void setAd(AdBean ad) {
            this.ad = ad;
        }

        public TopArticleBean getTop_article() {
            return top_article;
        }

        public void setTop_article(TopArticleBean top_article) {
            this.top_article = top_article;
        }

        public List<LiveListBean> getLive_list() {
            return live_list;
        }

        public void setLive_list(List<LiveListBean> live_list) {
            this.live_list = live_list;
        }

        public List<MockExamBean> getMock_exam() {
            return mock_exam;
        }

        public void setMock_exam(List<MockExamBean> mock_exam) {
            this.mock_exam = mock_exam;
        }

        /**
         * All four values are strings. type is kept as given, without being checked against any
         * set of values.
         */
        public static class AdBean {

            private String title;
            private String image;
            private String type;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Differs from ArticleBean only in carrying url where ArticleBean carries ctime.
         */
        public static class TopArticleBean {

            private String title;
            private String subtitle;
            private String photo;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Same fields as TopArticleBean except ctime, which is kept as raw text and not parsed
         * into a time.
         */
        public static class ArticleBean {

            private String title;
            private String subtitle;
            private String photo;
            private String ctime;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }

        /**
         * One live session with its price, play count, link and teachers.
         */
        public static class LiveListBean {

            private String name;
            private String live_time;
            /**
             * Prices are kept as strings, so callers parse them before comparing current_price
             * with original_price or doing any arithmetic.
             */
            private String current_price;
            private String original_price;
            /**
             * A string as well, so numeric sorting needs parsing first.
             */
            private String play_count;
            private String web_url;
            /**
             * Nested list that may be null independently of the session's other fields.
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
             * One teacher's name and image reference.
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

        /**
         * One mock exam entry with an id, a name and a start time.
         */
        public static class MockExamBean {

            /**
             * The id is a string, so it is compared as text rather than as a number.
             */
            private String id;
            private String mock_name;
            /**
             * The start time is kept unparsed; formatting and any time comparison are left to
             * callers.
             */
            private String start_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMock_name() {
                return mock_name;
            }

            public void setMock_name(String mock_name) {
                this.mock_name = mock_name;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }
        }
    }
}
