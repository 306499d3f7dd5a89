/*
 * Holds a Gson-shaped response made of an int code and a list of result records. Each record pairs
 * a practice record id and an int is_error with the correct answer and the chosen answer as
 * strings. The classes only store values: entity is null when its key is absent, and is_error
 * reads 0 when missing.
 */
package com.selvobex.entity;

import java.util.List;

public class ChapterExercisesTiBean extends BaseEntity {

    private int code;
    /**
     * A list here, unlike the single entity object in ChapterExercisesBean.
     */
    private List<EntityBean> entity;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<EntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String practice_record_id;
        private int is_error;
        private String question_answer;
        private String user_option;

        public String getPractice_record_id() {
            return practice_record_id;
        }

        public void setPractice_record_id(String practice_record_id) {
            this.practice_record_id = practice_record_id;
        }

        public int getIs_error() {
            return is_error;
        }

        public void setIs_error(int is_error) {
            this.is_error = is_error;
        }

        public String getQuestion_answer() {
            return question_answer;
        }

        public void setQuestion_answer(String question_answer) {
            this.question_answer = question_answer;
        }

        public String getUser_option() {
            return user_option;
        }

        public void setUser_option(String user_option) {
            this.user_option = user_option;
        }
    }
}
