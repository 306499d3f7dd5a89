/*
 * Wraps one product price record (item count plus original, current and discount prices) inside an
 * entity object, reached as getEntity().getProduct_price(). Both levels are null until set.
 */
package com.selvobex.entity;

public class GetEPriceEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private ProductPriceBean product_price;

        public ProductPriceBean getProduct_price() {
            return product_price;
        }

        public void setProduct_price(ProductPriceBean product_price) {
            this.product_price = product_price;
        }

        public static class ProductPriceBean {

            /**
             * Every value here, the count included, is a String with no parsing or checking, so
             * any arithmetic needs a conversion first. For example,
             * Integer.parseInt(getItem_count()) or new BigDecimal(getCurrent_price()) both throw
             * on null or non-numeric text.
             */
            private String item_count;
            private String original_price;
            private String current_price;
            private String discount;

            public String getItem_count() {
                return item_count;
            }

            public void setItem_count(String item_count) {
                this.item_count = item_count;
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
        }
    }
}
