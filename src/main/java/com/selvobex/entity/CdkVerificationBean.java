/*
 * Wraps a single code type string inside an entity object on top of BaseEntity; read it through
 * getEntity().getCode_type() after checking entity for null.
 */
package com.selvobex.entity;

public class CdkVerificationBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String code_type;

        public String getCode_type() {
            return code_type;
        }

        public void setCode_type(String code_type) {
            this.code_type = code_type;
        }
    }
}
