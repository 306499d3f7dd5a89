/*
 * PayToCompleteEntity extends BaseEntity and wraps one EntityBean. It mixes three printing Strings
 * and an is_high int with two nested single objects: an AdBean of image and product_name, and a
 * HighBean of id and is_buy. Callers reach the nested objects through getAd and getHigh. Each is
 * null until set, so both need a check before their getters are called.
 */
package com.selvobex.entity;

public class PayToCompleteEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * printing_name, user_printing and printing_url are stored as given, with no format check.
         */
        private String printing_name;
        private String user_printing;
        private String printing_url;
        /**
         * is_high is an int and reads 0 when unset, while high holds a separate HighBean object.
         * Nothing here keeps the two in step, so is_high can be nonzero while high is null.
         */
        private int is_high;
        private AdBean ad;
        private HighBean high;

        public String getPrinting_name() {
            return printing_name;
        }

        public void setPrinting_name(String printing_name) {
            this.printing_name = printing_name;
        }

        public String getUser_printing() {
            return user_printing;
        }

        public void setUser_printing(String user_printing) {
            this.user_printing = user_printing;
        }

        public String getPrinting_url() {
            return printing_url;
        }

        public void setPrinting_url(String printing_url) {
            this.printing_url = printing_url;
        }

        public int getIs_high() {
            return is_high;
        }

        public void setIs_high(int is_high) {
            this.is_high = is_high;
        }

        public AdBean getAd() {
            return ad;
        }

        public void setAd(AdBean ad) {
            this.ad = ad;
        }

        public HighBean getHigh() {
            return high;
        }

        public void setHigh(HighBean high) {
            this.high = high;
        }

        public static class AdBean {

            private String image;
            private String product_name;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }
        }

        public static class HighBean {

            private String id;
            /**
             * is_buy is a String flag and is null until set.
             */
            private String is_buy;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }
        }
    }
}
