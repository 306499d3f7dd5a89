/*
 * Holds one String, data, stored and returned exactly as set.
 */
package com.selvobex.entity;

public class PayBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
