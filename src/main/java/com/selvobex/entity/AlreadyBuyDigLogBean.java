/*
 * Holds an answer whose body carries a single product name, reached through
 * getEntity().getList().getProduct_name(), where each level may be null.
 */
package com.selvobex.entity;

public class AlreadyBuyDigLogBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Despite its name this is one ListBean object, not a java.util.List.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public static class ListBean {

            private String product_name;

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }
        }
    }
}
