/*
 * Holds one EntityBean with an exam_time string, an is_relation int, one PriceBean, and two lists:
 * ProductInfoBean items and RelationBean items. Each ProductInfoBean carries its own list of
 * MonthListBean entries, and each RelationBean carries a list of MonthListBeanX entries. Prices
 * therefore appear at three levels: the top PriceBean, each product or relation item, and each
 * month entry. MonthListBean and RelationBean also hold a boolean check, and RelationBean an int
 * selectPosition, as plain mutable state any caller can set. Nothing here computes or reconciles
 * one price from another.
 */
package com.selvobex.entity;

import java.util.List;

public class MatchBuysEntity extends BaseEntity {

    /**
     * A single object, null until setEntity is called. Every nested list and sub-bean below it is
     * likewise null until set.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String exam_time;
        /**
         * is_relation is a primitive int, so it reads as 0 when never set. The code does not tie
         * its value to whether the relation list is empty or null.
         */
        private int is_relation;
        /**
         * One PriceBean for the whole entity, independent of the per-product and per-month prices.
         * Changing one does not update any other.
         */
        private PriceBean price;
        /**
         * Both lists are stored and returned by reference, so adding, removing or reordering items
         * through a getter's result changes this bean.
         */
        private List<ProductInfoBean> product_info;
        private List<RelationBean> relation;

        public String getExam_time() {
            return exam_time;
        }

        public void setExam_time(String exam_time) {
            this.exam_time = exam_time;
        }

        public int getIs_relation() {
            return is_relation;
        }

        public void setIs_relation(int is_relation) {
            this.is_relation = is_relation;
        }

        public PriceBean getPrice() {
            return price;
        }

        public void setPrice(PriceBean price) {
            this.price = price;
        }

        public List<ProductInfoBean> getProduct_info() {
            return product_info;
        }

        public void setProduct_info(List<ProductInfoBean> product_info) {
            this.product_info = product_info;
        }

        public List<RelationBean> getRelation() {
            return relation;
        }

        public void setRelation(List<RelationBean> relation) {
            this.relation = relation;
        }

        public static class PriceBean {

            /**
             * Prices are strings. Any sum or difference, such as current_price subtracted from
             * original_price, needs both values parsed first, and null or non-numeric text makes
             * the standard parse methods throw.
             */
            private String current_price;
            private String original_price;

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
        }

        public static class ProductInfoBean {

            private String product_id;
            private String product_name;
            private String chapter_str;
            private String image;
            private String current_price;
            private String original_price;
            /**
             * discount is a string while is_discount is an int. They are separate fields, and
             * nothing keeps them consistent with each other or with the two prices.
             */
            private String discount;
            private int is_discount;
            /**
             * virtual_buy_number is stored as text like the prices, so it must be parsed before
             * any numeric use.
             */
            private String virtual_buy_number;
            /**
             * Each product has its own month list. MonthListBean.product_id is a separate field,
             * and nothing checks that it matches this product's product_id.
             */
            private List<MonthListBean> month_list;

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

            public String getChapter_str() {
                return chapter_str;
            }

            public void setChapter_str(String chapter_str) {
                this.chapter_str = chapter_str;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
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

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public int getIs_discount() {
                return is_discount;
            }

            public void setIs_discount(int is_discount) {
                this.is_discount = is_discount;
            }

            public String getVirtual_buy_number() {
                return virtual_buy_number;
            }

            public void setVirtual_buy_number(String virtual_buy_number) {
                this.virtual_buy_number = virtual_buy_number;
            }

            public List<MonthListBean> getMonth_list() {
                return month_list;
            }

            public void setMonth_list(List<MonthListBean> month_list) {
                this.month_list = month_list;
            }

            /**
             * Static nested type for one month entry of a product. Unlike MonthListBeanX it adds a
             * boolean check field, which defaults to false and is its only non-String field.
             */
            public static class MonthListBean {

                private String product_id;
                private String product_month_id;
                private String month;
                private String current_price;
                private String original_price;
                /**
                 * Each entry holds its own check flag, and nothing here clears the other entries
                 * when one is set to true. More than one entry can therefore be checked at once
                 * unless callers prevent it.
                 */
                private boolean check;

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String getProduct_month_id() {
                    return product_month_id;
                }

                public void setProduct_month_id(String product_month_id) {
                    this.product_month_id = product_month_id;
                }

                public String getMonth() {
                    return month;
                }

                public void setMonth(String month) {
                    this.month = month;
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

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }

        /**
         * Static nested type whose key field is id rather than product_id. Its is_free, discount
         * and discount_time are strings with no parsing or validation.
         */
        public static class RelationBean {

            private String id;
            private String product_name;
            private String product_type;
            private String image;
            private String virtual_buy_number;
            private String original_price;
            private String current_price;
            private String discount;
            private String discount_time;
            /**
             * is_free is a String, unlike the int is_relation and is_discount fields elsewhere in
             * this file, so a check on it compares text, not a number.
             */
            private String is_free;
            private List<MonthListBeanX> month_list;
            /**
             * check defaults to false. selectPosition is a primitive int, so an unset value reads
             * as 0 and cannot be told apart from a set 0. Nothing bounds it to month_list's size,
             * so if it is used as an index into that list it can throw when the list is shorter,
             * or fail with NullPointerException when the list is null.
             */
            private boolean check;
            private int selectPosition;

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

            public String getVirtual_buy_number() {
                return virtual_buy_number;
            }

            public void setVirtual_buy_number(String virtual_buy_number) {
                this.virtual_buy_number = virtual_buy_number;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getDiscount_time() {
                return discount_time;
            }

            public void setDiscount_time(String discount_time) {
                this.discount_time = discount_time;
            }

            public String getIs_free() {
                return is_free;
            }

            public void setIs_free(String is_free) {
                this.is_free = is_free;
            }

            public List<MonthListBeanX> getMonth_list() {
                return month_list;
            }

            public void setMonth_list(List<MonthListBeanX> month_list) {
                this.month_list = month_list;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public int getSelectPosition() {
                return selectPosition;
            }

            public void setSelectPosition(int selectPosition) {
                this.selectPosition = selectPosition;
            }

            /**
             * Has the same five string fields as MonthListBean but no check field, and it is a
             * distinct type. A List<MonthListBean> and a List<MonthListBeanX> are not assignable
             * to each other, so code handling both must treat them separately.
             */
            public static class MonthListBeanX {

                private String product_id;
                private String product_month_id;
                private String month;
                private String current_price;
                private String original_price;

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String getProduct_month_id() {
                    return product_month_id;
                }

                public void setProduct_month_id(String product_month_id) {
                    this.product_month_id = product_month_id;
                }

                public String getMonth() {
                    return month;
                }

                public void setMonth(String month) {
                    this.month = month;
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
            }
        }
    }
}
