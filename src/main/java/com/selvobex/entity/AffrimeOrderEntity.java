/*
 * Holds one data object in two parts: a PriceBean with price strings and gold figures, and a list
 * of ProductListBean rows. The classes only store values through getters and setters and compute
 * nothing, so any total, discount or gold deduction has to be worked out by the caller. Most
 * amounts are Strings and must be parsed before arithmetic. The is_gold flag, commodity_gold,
 * commodity_user_gold and the pairs in user_gold_arr are ints.
 */
package com.selvobex.entity;

import java.util.List;

public class AffrimeOrderEntity extends BaseEntity {

    /**
     * Null until set, so a caller chaining getEntity().getPrice() must handle a missing entity.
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
         * A single price object sits beside the product list, and each list entry carries its own
         * price fields as well.
         */
        private PriceBean price;
        private List<ProductListBean> product_list;

        public PriceBean getPrice() {
            return price;
        }

        public void setPrice(PriceBean price) {
            this.price = price;
        }

        public List<ProductListBean> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<ProductListBean> product_list) {
            this.product_list = product_list;
        }

        public static class PriceBean {

            /**
             * Price fields keep whatever text they are given, so formatting such as decimal places
             * is preserved and no rounding happens here.
             */
            private String original_price;
            private String discount;
            private String current_price;
            /**
             * is_gold is an int while max_gold and user_gold are Strings, so comparing them needs
             * a parse first; an unset int reads 0.
             */
            private int is_gold;
            private String max_gold;
            private String user_gold;
            /**
             * These two gold counts are ints, unlike the String gold fields above, and read 0 when
             * unset.
             */
            private int commodity_gold;
            private int commodity_user_gold;
            /**
             * Each entry pairs a gold count with a money amount. The list is null until set, not
             * empty.
             */
            private List<UserGoldArrBean> user_gold_arr;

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

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            public int getIs_gold() {
                return is_gold;
            }

            public void setIs_gold(int is_gold) {
                this.is_gold = is_gold;
            }

            public String getMax_gold() {
                return max_gold;
            }

            public void setMax_gold(String max_gold) {
                this.max_gold = max_gold;
            }

            public String getUser_gold() {
                return user_gold;
            }

            public void setUser_gold(String user_gold) {
                this.user_gold = user_gold;
            }

            public int getCommodity_gold() {
                return commodity_gold;
            }

            public void setCommodity_gold(int commodity_gold) {
                this.commodity_gold = commodity_gold;
            }

            public int getCommodity_user_gold() {
                return commodity_user_gold;
            }

            public void setCommodity_user_gold(int commodity_user_gold) {
                this.commodity_user_gold = commodity_user_gold;
            }

            public List<UserGoldArrBean> getUser_gold_arr() {
                return user_gold_arr;
            }

            public void setUser_gold_arr(List<UserGoldArrBean> user_gold_arr) {
                this.user_gold_arr = user_gold_arr;
            }

            public static class UserGoldArrBean {

                /**
                 * Both values are ints that read 0 when unset; no rate between gold and money is
                 * computed here.
                 */
                private int gold;
                private int money;

                public int getGold() {
                    return gold;
                }

                public void setGold(int gold) {
                    this.gold = gold;
                }

                public int getMoney() {
                    return money;
                }

                public void setMoney(int money) {
                    this.money = money;
                }
            }
        }

        /**
         * One row per product entry. Every field, prices, month and itemCount included, is a
         * String and reads null until set.
         */
        public static class ProductListBean {

            private String id;
            private String product_name;
            private String product_type;
            private String image;
            private String original_price;
            private String current_price;
            private String discount;
            private String gold_coin;
            /**
             * month and month_id are separate Strings, and nothing here links one to the other.
             */
            private String month;
            private String month_id;
            /**
             * itemCount is camel-case, unlike the snake-case fields beside it, so any name-based
             * mapping has to use this exact spelling.
             */
            private String itemCount;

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

            public String getGold_coin() {
                return gold_coin;
            }

            public void setGold_coin(String gold_coin) {
                this.gold_coin = gold_coin;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getMonth_id() {
                return month_id;
            }

            public void setMonth_id(String month_id) {
                this.month_id = month_id;
            }

            public String getItemCount() {
                return itemCount;
            }

            public void setItemCount(String itemCount) {
                this.itemCount = itemCount;
            }
        }
    }
}
