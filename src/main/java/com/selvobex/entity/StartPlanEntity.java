/*
 * Wraps a single int plan_id under entity, read as getEntity().getPlan_id(). entity is null until
 * set, and plan_id reads 0 when never assigned.
 */
package com.selvobex.entity;

public class StartPlanEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private int plan_id;

        public int getPlan_id() {
            return plan_id;
        }

        public void setPlan_id(int plan_id) {
            this.plan_id = plan_id;
        }
    }
}
