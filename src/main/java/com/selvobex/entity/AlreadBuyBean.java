/*
 * Holds a parsed list of products. The BaseEntity envelope wraps one EntityBean whose list holds
 * ListBean rows. Each row mixes text and int fields; the ints read 0 when never set, so an absent
 * flag looks the same as an explicit 0. The classes are plain holders without logic.
 */
package com.selvobex.entity;

import java.util.List;

public class AlreadBuyBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Null until set, so callers iterating must check for null as well as for an empty list;
         * the getter returns the same list instance, not a copy.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String product_id;
            private String product_name;
            private String product_type;
            private String image;
            /**
             * expire is text while is_expire and overdue are ints set separately; nothing here
             * derives one from the others, so they can disagree.
             */
            private String expire;
            private int is_expire;
            /**
             * is_on_sale is a String, unlike the int flags beside it, so comparing it with a
             * number needs parsing and comparing it with text needs equals rather than ==.
             */
            private String is_on_sale;
            private int is_question;
            private int learn_status;
            private int overdue;
            private String user_answer;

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

            public String getUser_answer() {
                return user_answer;
            }

            public void setUser_answer(String user_answer) {
                this.user_answer = user_answer;
            }
        }
    }
}
