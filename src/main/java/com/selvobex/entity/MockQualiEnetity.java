/*
 * Wraps a single int, remaining_time, inside an EntityBean under a BaseEntity subclass. Reading it
 * needs getEntity() to be non-null first, and it reads 0 when never set.
 */
package com.selvobex.entity;

public class MockQualiEnetity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private int remaining_time;

        public int getRemaining_time() {
            return remaining_time;
        }

        public void setRemaining_time(int remaining_time) {
            this.remaining_time = remaining_time;
        }
    }
}
