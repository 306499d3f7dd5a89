/*
 * Holds one EntityBean with two groups of data: a NoticeListBean object and a list of
 * RecommendListBean items, each paired with an int count. NoticeListBean groups four single
 * sub-beans, GoldBean, NoticeBean, OrderBean and PrintingBean. Each has a msg string, and all but
 * NoticeBean also have an is_read string. All types only store and return what they are given.
 */
package com.selvobex.entity;

import java.util.List;

public class MessagPageBean extends BaseEntity {

    /**
     * Null until setEntity runs, so callers should check it before reaching into the nested beans.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * notice_list is a single NoticeListBean object, not a List. Its four sub-beans are fixed
         * named fields rather than items to iterate.
         */
        private NoticeListBean notice_list;
        /**
         * notice_number and recommend_number are stored apart from the data they count. Nothing
         * here keeps recommend_number equal to recommend_list.size(), and both read 0 when never
         * set.
         */
        private int notice_number;
        /**
         * Returned by reference, so changes made through getRecommend_list alter this bean's list.
         * It is null when unset.
         */
        private List<RecommendListBean> recommend_list;
        private int recommend_number;

        public NoticeListBean getNotice_list() {
            return notice_list;
        }

        public void setNotice_list(NoticeListBean notice_list) {
            this.notice_list = notice_list;
        }

        public int getNotice_number() {
            return notice_number;
        }

        public void setNotice_number(int notice_number) {
            this.notice_number = notice_number;
        }

        public List<RecommendListBean> getRecommend_list() {
            return recommend_list;
        }

        public void setRecommend_list(List<RecommendListBean> recommend_list) {
            this.recommend_list = recommend_list;
        }

        public int getRecommend_number() {
            return recommend_number;
        }

        public void setRecommend_number(int recommend_number) {
            this.recommend_number = recommend_number;
        }

        public static class NoticeListBean {

            private GoldBean gold;
            private NoticeBean notice;
            private OrderBean order;
            private PrintingBean printing;

            public GoldBean getGold() {
                return gold;
            }

            public void setGold(GoldBean gold) {
                this.gold = gold;
            }

            public NoticeBean getNotice() {
                return notice;
            }

            public void setNotice(NoticeBean notice) {
                this.notice = notice;
            }

            public OrderBean getOrder() {
                return order;
            }

            public void setOrder(OrderBean order) {
                this.order = order;
            }

            public PrintingBean getPrinting() {
                return printing;
            }

            public void setPrinting(PrintingBean printing) {
                this.printing = printing;
            }

            /**
             * GoldBean, OrderBean and PrintingBean have the same two fields but are separate
             * classes that each extend only Object. Code that treats them alike must handle each
             * type on its own.
             */
            public static class GoldBean {

                private String msg;
                /**
                 * is_read is a String, not a boolean, so a read check compares text, and a null
                 * value means it was never set.
                 */
                private String is_read;

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                public String getIs_read() {
                    return is_read;
                }

                public void setIs_read(String is_read) {
                    this.is_read = is_read;
                }
            }

            /**
             * Has only msg and no is_read field, unlike the other three sub-beans of
             * NoticeListBean.
             */
            public static class NoticeBean {

                private String msg;

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }
            }

            public static class OrderBean {

                private String msg;
                private String is_read;

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                public String getIs_read() {
                    return is_read;
                }

                public void setIs_read(String is_read) {
                    this.is_read = is_read;
                }
            }

            public static class PrintingBean {

                private String msg;
                private String is_read;

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                public String getIs_read() {
                    return is_read;
                }

                public void setIs_read(String is_read) {
                    this.is_read = is_read;
                }
            }
        }

        public static class RecommendListBean {

            private String title;
            private String photo;
            /**
             * ctime and web_url are kept as raw strings. No date or URL format is parsed or
             * checked here.
             */
            private String ctime;
            private String web_url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getWeb_url() {
                return web_url;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }
        }
    }
}
