/*
 * Holds a list of product entries and a separate list of product types inside an entity object on
 * top of BaseEntity. Each entry has an id, name, image, a bought flag and an expiry display
 * string; each type pairs an int code with a name. An entry carries no type field, so nothing here
 * links entries to types.
 */
package com.selvobex.entity;

import java.util.List;

public class CdkUniversalBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<ListBean> list;
        /**
         * Null until set; an empty list and a null one are distinct states the caller must handle.
         */
        private List<ProductTypeBean> productType;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<ProductTypeBean> getProductType() {
            return productType;
        }

        public void setProductType(List<ProductTypeBean> productType) {
            this.productType = productType;
        }

        public static class ListBean {

            private String product_id;
            private String product_name;
            private String image;
            /**
             * A flag kept as a string rather than a boolean; callers decide which text means
             * bought.
             */
            private String is_buy;
            /**
             * Display text stored as given; no date is parsed or compared here.
             */
            private String expire_show_time;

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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }

            public String getExpire_show_time() {
                return expire_show_time;
            }

            public void setExpire_show_time(String expire_show_time) {
                this.expire_show_time = expire_show_time;
            }
        }

        public static class ProductTypeBean {

            /**
             * The type code is an int, unlike the string ids of the entries, so it reads 0 when
             * unset and compares numerically.
             */
            private int product_type;
            private String type_name;

            public int getProduct_type() {
                return product_type;
            }

            public void setProduct_type(int product_type) {
                this.product_type = product_type;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }
        }
    }
}
