/*
 * Holds an entry's type, title and image, fixed at construction: only the constructor assigns
 * them, and the class has no setters.
 */
package com.selvobex.entity;

public class Nav {

    private String type;
    private String title;
    private String image;

    public Nav(String type, String title, String image) {
        this.type = type;
        this.title = title;
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
