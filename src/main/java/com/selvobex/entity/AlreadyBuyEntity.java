/*
 * Holds a parsed list of products together with label summaries. The BaseEntity envelope wraps an
 * EntityBean with two lists: label_data of LabelDataBean counts and list of ListBean rows, where
 * each row may carry a ShareInfoBean. The two lists are independent, and nothing links a label
 * entry to any row. All classes are plain holders without logic, nested static so each can stand
 * alone. Int fields read 0 and object fields read null until set.
 */
package com.selvobex.entity;

import java.util.List;

public class AlreadyBuyEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Both lists are held by reference and are null until set; the getters return the same
         * list instances, so caller edits change this entity.
         */
        private List<LabelDataBean> label_data;
        private List<ListBean> list;

        public List<LabelDataBean> getLabel_data() {
            return label_data;
        }

        public void setLabel_data(List<LabelDataBean> label_data) {
            this.label_data = label_data;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class LabelDataBean {

            private String label_name;
            /**
             * label_num and already_open_num are separate ints. Nothing keeps already_open_num at
             * or below label_num, so "3 of 5 opened" is simply two stored numbers.
             */
            private int label_num;
            private int already_open_num;

            public String getLabel_name() {
                return label_name;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }

            public int getLabel_num() {
                return label_num;
            }

            public void setLabel_num(int label_num) {
                this.label_num = label_num;
            }

            public int getAlready_open_num() {
                return already_open_num;
            }

            public void setAlready_open_num(int already_open_num) {
                this.already_open_num = already_open_num;
            }
        }

        public static class ListBean {

            private String product_id;
            private String product_name;
            private String product_type;
            /**
             * type sits beside product_type; both are free text, and nothing here ties one to the
             * other.
             */
            private String type;
            private String image;
            /**
             * expire and start_time are text, while is_expire and overdue are ints stored
             * separately, so nothing derives the flags from the dates.
             */
            private String expire;
            private String start_time;
            private String belong_to_class_id;
            /**
             * Free text; it is not checked or parsed here.
             */
            private String web_url;
            private int is_expire;
            /**
             * is_on_sale is the only String among the flags; the others, is_question through
             * topping_status, are ints that read 0 when unset.
             */
            private String is_on_sale;
            private int is_question;
            private int is_train;
            private int course_live;
            private int live_playback;
            private int learn_status;
            private int overdue;
            /**
             * A plain int; nothing in this class sorts or orders rows by it.
             */
            private int topping_status;
            private String user_answer;
            /**
             * Null unless set, so a row without share data leaves it null and callers must check
             * it before calling getTitle, getContent or getUrl.
             */
            private ShareInfoBean shareInfo;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getBelong_to_class_id() {
                return belong_to_class_id;
            }

            public void setBelong_to_class_id(String belong_to_class_id) {
                this.belong_to_class_id = belong_to_class_id;
            }

            public String getWeb_url() {
                return web_url;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }

            public int getIs_expire() {
                return is_expire;
            }

            public void setIs_expire(int is_expire) {
                this.is_expire = is_expire;
            }

            public String getIs_on_sale() {
                return is_on_sale;
            }

            public void setIs_on_sale(String is_on_sale) {
                this.is_on_sale = is_on_sale;
            }

            public int getIs_question() {
                return is_question;
            }

            public void setIs_question(int is_question) {
                this.is_question = is_question;
            }

            public int getIs_train() {
                return is_train;
            }

            public void setIs_train(int is_train) {
                this.is_train = is_train;
            }

            public int getCourse_live() {
                return course_live;
            }

            public void setCourse_live(int course_live) {
                this.course_live = course_live;
            }

            public int getLive_playback() {
                return live_playback;
            }

            public void setLive_playback(int live_playback) {
                this.live_playback = live_playback;
            }

            public int getLearn_status() {
                return learn_status;
            }

            public void setLearn_status(int learn_status) {
                this.learn_status = learn_status;
            }

            public int getOverdue() {
                return overdue;
            }

            public void setOverdue(int overdue) {
                this.overdue = overdue;
            }

            public int getTopping_status() {
                return topping_status;
            }

            public void setTopping_status(int topping_status) {
                this.topping_status = topping_status;
            }

            public String getUser_answer() {
                return user_answer;
            }

            public void setUser_answer(String user_answer) {
                this.user_answer = user_answer;
            }

            public ShareInfoBean getShareInfo() {
                return shareInfo;
            }

            public void setShareInfo(ShareInfoBean shareInfo) {
                this.shareInfo = shareInfo;
            }

            /**
             * Three text fields with no check that url is well formed or that title and content
             * are non-empty.
             */
            public static class ShareInfoBean {

                private String title;
                private String content;
                private String url;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
