/*
 * Holds a nested result in which one product's details sit beside a list of selectable product
 * entries, reached as getEntity().getProduct_info() and getEntity().getProduct_list(). Every class
 * here only stores and returns values. Nothing is computed, checked or linked between fields, so
 * the code that fills and reads these objects owns all meaning and validation.
 */
package com.selvobex.entity;

import java.util.List;

public class SprintEntity extends BaseEntity {

    /**
     * Null until setEntity is called, so callers must check it before walking down to product_info
     * or product_list.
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
         * Each field's underscore name is repeated in its getter and setter names, so renaming a
         * field means changing all three to keep the bean property consistent.
         */
        private ProductInfoBean product_info;
        /**
         * The setter stores the list reference itself without copying. Later adds or removes made
         * through the caller's list or through getProduct_list() are seen by both, and a null list
         * stays null.
         */
        private List<ProductListBean> product_list;

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfoBean product_info) {
            this.product_info = product_info;
        }

        public List<ProductListBean> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<ProductListBean> product_list) {
            this.product_list = product_list;
        }

        /**
         * Every detail except status is a String, including the prices and counts, so any
         * arithmetic or comparison needs the caller to parse first. For example, Integer.parseInt
         * on a null count throws NumberFormatException.
         */
        public static class ProductInfoBean {

            private String id;
            private String product_name;
            private String product_title;
            private String jintiku_class_name;
            /**
             * The three price fields are independent strings. Nothing here derives discount_price
             * from current_price and original_price, so they stay as set even if they disagree.
             */
            private String current_price;
            private String original_price;
            private String discount_price;
            /**
             * question_num, do_question_num and not_question_num are likewise unrelated here. No
             * check keeps the done and not-done counts adding up to the total, so code computing
             * one from the others must parse and validate them itself.
             */
            private String question_num;
            private String do_question_num;
            private String not_question_num;
            private String correct_rate;
            private String record_num;
            private String expire_date;
            private String virtual_buy_number;
            /**
             * status is the only primitive in this bean, so it reads 0 rather than null when never
             * set, which cannot be told apart from an explicit 0.
             */
            private int status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_title() {
                return product_title;
            }

            public void setProduct_title(String product_title) {
                this.product_title = product_title;
            }

            public String getJintiku_class_name() {
                return jintiku_class_name;
            }

            public void setJintiku_class_name(String jintiku_class_name) {
                this.jintiku_class_name = jintiku_class_name;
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

            public String getDiscount_price() {
                return discount_price;
            }

            public void setDiscount_price(String discount_price) {
                this.discount_price = discount_price;
            }

            public String getQuestion_num() {
                return question_num;
            }

            public void setQuestion_num(String question_num) {
                this.question_num = question_num;
            }

            public String getDo_question_num() {
                return do_question_num;
            }

            public void setDo_question_num(String do_question_num) {
                this.do_question_num = do_question_num;
            }

            public String getNot_question_num() {
                return not_question_num;
            }

            public void setNot_question_num(String not_question_num) {
                this.not_question_num = not_question_num;
            }

            public String getCorrect_rate() {
                return correct_rate;
            }

            public void setCorrect_rate(String correct_rate) {
                this.correct_rate = correct_rate;
            }

            public String getRecord_num() {
                return record_num;
            }

            public void setRecord_num(String record_num) {
                this.record_num = record_num;
            }

            public String getExpire_date() {
                return expire_date;
            }

            public void setExpire_date(String expire_date) {
                this.expire_date = expire_date;
            }

            public String getVirtual_buy_number() {
                return virtual_buy_number;
            }

            public void setVirtual_buy_number(String virtual_buy_number) {
                this.virtual_buy_number = virtual_buy_number;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * One selectable entry of product_list. It carries both an is_select int and a checked
         * boolean, and no code here ties the two together.
         */
        public static class ProductListBean {

            private String id;
            private String product_name;
            /**
             * Defaults to 0 until set, and changing it leaves checked untouched.
             */
            private int is_select;
            /**
             * Defaults to false. setChecked does not update is_select, so code that flips one flag
             * must set the other itself if both are read.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public int getIs_select() {
                return is_select;
            }

            public void setIs_select(int is_select) {
                this.is_select = is_select;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
