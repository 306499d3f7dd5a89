/*
 * Holds a name and a type given to the constructor; there are no setters, so both stay as built.
 */
package com.selvobex.entity;

public class LiveGiveBean {

    private String name;
    private String type;

    public LiveGiveBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
