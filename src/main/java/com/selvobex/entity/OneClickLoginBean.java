/*
 * Holds a single token String, which is null until setToken is called.
 */
package com.selvobex.entity;

public class OneClickLoginBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
