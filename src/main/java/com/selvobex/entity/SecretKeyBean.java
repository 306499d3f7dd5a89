/*
 * Holds an integer code and a string entity, each read and written without checks.
 */
package com.selvobex.entity;

public class SecretKeyBean extends BaseEntity {

    /**
     * Reads 0 until set.
     */
    private int code;
    private String entity;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }
}
