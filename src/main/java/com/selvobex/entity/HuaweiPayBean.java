/*
 * Holds one response whose EntityBean nests a single InfoBean with product identifiers, an amount,
 * currency, country and related fields. Each level is a plain holder, so getEntity().getInfo() can
 * return null at either step when a level was never set, and callers must check both.
 */
package com.selvobex.entity;

public class HuaweiPayBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * Its field names are camelCase, unlike the underscored names of the other beans, so
         * binding by name expects exactly these spellings.
         */
        public static class InfoBean {

            private String productId;
            private String productName;
            /**
             * The amount is a String, so no rounding or numeric formatting happens here; whatever
             * text was stored comes back unchanged.
             */
            private String amount;
            private String currency;
            private String country;
            /**
             * The only int in InfoBean. It reads 0 when unset, and no range is enforced, so any
             * int is accepted.
             */
            private int priceType;
            private String sdkChannel;
            private String serviceCatalog;
            /**
             * Stored and returned as the same String reference, with no encoding, length limit or
             * copy applied.
             */
            private String developerPayload;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public int getPriceType() {
                return priceType;
            }

            public void setPriceType(int priceType) {
                this.priceType = priceType;
            }

            public String getSdkChannel() {
                return sdkChannel;
            }

            public void setSdkChannel(String sdkChannel) {
                this.sdkChannel = sdkChannel;
            }

            public String getServiceCatalog() {
                return serviceCatalog;
            }

            public void setServiceCatalog(String serviceCatalog) {
                this.serviceCatalog = serviceCatalog;
            }

            public String getDeveloperPayload() {
                return developerPayload;
            }

            public void setDeveloperPayload(String developerPayload) {
                this.developerPayload = developerPayload;
            }
        }
    }
}
