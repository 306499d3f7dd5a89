package com.selvobex.entity;

/**
 * One chosen answer; a list of these is sent as the JSON text of the "question_info" form field.
 */
public class AnswersBean {

    private String question_id;
    private String user_option;

    public AnswersBean(String question_id, String user_option) {
        this.question_id = question_id;
        this.user_option = user_option;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getUser_option() {
        return user_option;
    }

    public void setUser_option(String user_option) {
        this.user_option = user_option;
    }
}
