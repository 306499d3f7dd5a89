/*
 * Holds a response whose entity carries one code_url string. Both fields are public and also
 * reachable through getters and setters.
 */
package com.selvobex.entity;

public class DownCodeUrlBean extends BaseEntity {

    public EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    /**
     * A non-static inner class, so Java code can create it only through an enclosing
     * DownCodeUrlBean instance.
     */
    public class EntityBean {

        public String code_url;

        public String getCode_url() {
            return code_url;
        }

        public void setCode_url(String code_url) {
            this.code_url = code_url;
        }
    }
}
