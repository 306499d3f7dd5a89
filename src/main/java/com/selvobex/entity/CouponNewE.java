/*
 * Holds a list of EntityBean entries directly as its entity, rather than one object wrapping a
 * list as several sibling classes do. Each entry keeps privilege_id, title, content and date, plus
 * discount and money_condition, each paired with an info string, all as text. Nothing here parses
 * or checks these values, so any numeric comparison, such as testing a total against
 * money_condition, is left to callers, who must parse the text first.
 */
package com.selvobex.entity;

import java.util.List;

public class CouponNewE extends BaseEntity {

    /**
     * getEntity returns this list itself, and an empty list and a null one are different states a
     * caller has to handle separately.
     */
    private List<EntityBean> entity;

    public List<EntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String privilege_id;
        private String title;
        private String content;
        /**
         * date is kept as a plain string with no parsing, so its format is whatever was set.
         */
        private String date;
        private String discount;
        private String discount_info;
        private String money_condition;
        private String money_info;

        public String getPrivilege_id() {
            return privilege_id;
        }

        public void setPrivilege_id(String privilege_id) {
            this.privilege_id = privilege_id;
        }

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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount_info() {
            return discount_info;
        }

        public void setDiscount_info(String discount_info) {
            this.discount_info = discount_info;
        }

        public String getMoney_condition() {
            return money_condition;
        }

        public void setMoney_condition(String money_condition) {
            this.money_condition = money_condition;
        }

        public String getMoney_info() {
            return money_info;
        }

        public void setMoney_info(String money_info) {
            this.money_info = money_info;
        }
    }
}
