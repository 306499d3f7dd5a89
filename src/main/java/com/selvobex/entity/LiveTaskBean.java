/*
 * Holds a list of EntityBean records, each carrying id, name, question, question_type,
 * questionselect and questionanswer as plain strings. It extends BaseEntity and adds only this
 * list and its getter and setter, with no logic beyond storing values.
 */
package com.selvobex.entity;

import java.util.List;

public class LiveTaskBean extends BaseEntity {

    /**
     * Null until setEntity is called. getEntity returns this same reference rather than a copy, so
     * any change a caller makes to the returned list shows up in this bean.
     */
    private List<EntityBean> entity;

    public List<EntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    /**
     * Static, so instances can be created without an outer LiveTaskBean object.
     */
    public static class EntityBean {

        private String id;
        private String name;
        private String question;
        private String question_type;
        private String questionselect;
        private String questionanswer;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public void setQuestion_type(String question_type) {
            this.question_type = question_type;
        }

        public String getQuestionselect() {
            return questionselect;
        }

        public void setQuestionselect(String questionselect) {
            this.questionselect = questionselect;
        }

        public String getQuestionanswer() {
            return questionanswer;
        }

        public void setQuestionanswer(String questionanswer) {
            this.questionanswer = questionanswer;
        }
    }
}
