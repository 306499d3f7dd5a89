/*
 * Wraps a list of ListBean products under entity. Each product has an id, product_name,
 * product_type, image and is_buy, every one a String.
 */
package com.selvobex.entity;

import java.util.List;

public class VipTikuListEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * The list reference is kept as passed, and null stays null, so callers must check before
         * iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String product_name;
            /**
             * product_type is free text, and no fixed set of values is enforced here.
             */
            private String product_type;
            private String image;
            /**
             * is_buy is a String rather than a boolean or int, so callers test it by comparing
             * text. null means the value was never set.
             */
            private String is_buy;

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

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }
        }
    }
}
