/*
 * Carries one reply's role, author image and name, text and like count, set once in the
 * constructor and exposed only through getters.
 */
package com.selvobex.entity;

public class ReplyEntity {

    private String role;
    private String user_image;
    private String user_name;
    private String content;
    /**
     * The like count is stored as text, so sorting replies by it needs numeric parsing.
     */
    private String like_num;

    public ReplyEntity(String role, String user_image, String user_name, String content, String like_num) {
        this.role = role;
        this.user_image = user_image;
        this.user_name = user_name;
        this.content = content;
        this.like_num = like_num;
    }

    public String getRole() {
        return role;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public String getLike_num() {
        return like_num;
    }
}
