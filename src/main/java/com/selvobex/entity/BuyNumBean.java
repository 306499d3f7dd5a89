/*
 * Wraps a single count, kept as a string, inside an entity object on top of BaseEntity; callers
 * parse num before doing arithmetic.
 */
package com.selvobex.entity;

public class BuyNumBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
