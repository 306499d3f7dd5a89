/*
 * Data holder wrapping an EntityBean whose only value is practice_record_id. This int defaults to
 * 0 when never set, so a 0 cannot be told apart from an absent value.
 */
package com.selvobex.entity;

public class submitAnswerBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private int practice_record_id;

        public int getPractice_record_id() {
            return practice_record_id;
        }

        public void setPractice_record_id(int practice_record_id) {
            this.practice_record_id = practice_record_id;
        }
    }
}
