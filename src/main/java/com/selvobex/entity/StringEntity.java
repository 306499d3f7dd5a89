/*
 * Pairs a String success value with a String entity payload. Unlike its siblings it does not
 * extend BaseEntity, and both fields stay null until set.
 */
package com.selvobex.entity;

public class StringEntity {

    private String success;
    private String entity;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }
}
