/*
 * Wraps a single switch status string in an entity object, read as getEntity().getSwitch_status().
 * Because the status is text, callers compare it with equals, and both levels may be null.
 */
package com.selvobex.entity;

public class GetSwitchBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String switch_status;

        public String getSwitch_status() {
            return switch_status;
        }

        public void setSwitch_status(String switch_status) {
            this.switch_status = switch_status;
        }
    }
}
