/*
 * Carries the order_id under entity as a String, read through getEntity().getOrder_id(). Both the
 * wrapper and the id are null until their setters run.
 */
package com.selvobex.entity;

public class SubmitOrderBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
