/*
 * Holds a list of EntityBean records, each made of four text fields and an integer teacher_score.
 * It extends BaseEntity and adds only this list and its getter and setter.
 */
package com.selvobex.entity;

import java.util.List;

public class LiveTeacherBean extends BaseEntity {

    /**
     * Stored and returned by reference, not copied, and null until set.
     */
    private List<EntityBean> entity;

    public List<EntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    /**
     * Static nested type, so each instance exists independently of any outer LiveTeacherBean.
     */
    public static class EntityBean {

        private String teacher_name;
        private String teacher_app_info;
        private String teacher_app_person_img;
        private String teacher_jianjie_app;
        /**
         * A primitive int and the only non-String field here, so a record whose score was never
         * set reads as 0 rather than null. That 0 cannot be told apart from a real score of zero.
         */
        private int teacher_score;

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_app_info() {
            return teacher_app_info;
        }

        public void setTeacher_app_info(String teacher_app_info) {
            this.teacher_app_info = teacher_app_info;
        }

        public String getTeacher_app_person_img() {
            return teacher_app_person_img;
        }

        public void setTeacher_app_person_img(String teacher_app_person_img) {
            this.teacher_app_person_img = teacher_app_person_img;
        }

        public String getTeacher_jianjie_app() {
            return teacher_jianjie_app;
        }

        public void setTeacher_jianjie_app(String teacher_jianjie_app) {
            this.teacher_jianjie_app = teacher_jianjie_app;
        }

        public int getTeacher_score() {
            return teacher_score;
        }

        public void setTeacher_score(int teacher_score) {
            this.teacher_score = teacher_score;
        }
    }
}
