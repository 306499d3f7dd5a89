/*
 * Describes a result that carries an order's String id and an int order type inside EntityBean.
 */
package com.selvobex.entity;

public class GenerateOrderEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String order_id;
        /**
         * An int, so an unset type reads as 0 and looks the same as an explicit 0.
         */
        private int order_type;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }
    }
}
