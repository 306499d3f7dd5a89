/*
 * Describes a result whose only payload is an int status inside EntityBean; the status reads 0
 * until it is set.
 */
package com.selvobex.entity;

public class FinishDiglogBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
