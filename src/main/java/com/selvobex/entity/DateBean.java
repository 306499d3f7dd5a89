/*
 * Wraps a single countdown value, held as text, in an entity object; reading it takes
 * getEntity().getCountdown(), and the entity is null until set.
 */
package com.selvobex.entity;

public class DateBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String countdown;

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }
    }
}
