/*
 * Describes a result with an int status and a practice record count held as a String, both wrapped
 * in the EntityBean stored in the entity field.
 */
package com.selvobex.entity;

public class FastStatusBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * An int that reads 0 when unset, while the count stays null when unset, so the two fields
         * report a missing value differently.
         */
        private int status;
        private String practice_record_count;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPractice_record_count() {
            return practice_record_count;
        }

        public void setPractice_record_count(String practice_record_count) {
            this.practice_record_count = practice_record_count;
        }
    }
}
