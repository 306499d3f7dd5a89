/*
 * Carries a list of Question records inside one EntityBean. Each record holds an id, a name, two
 * text bodies (content and not_content), a learned marker kept as text and an int collect_status.
 * The accessors only copy values in and out, so any meaning of these values comes from the code
 * that reads them. The nested classes are static, so a Question can be built and filled without an
 * enclosing instance.
 */
package com.selvobex.entity;

import java.util.List;

public class GetTestPointKnackQuestionBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<Question> question;

        public List<Question> getQuestion() {
            return question;
        }

        public void setQuestion(List<Question> question) {
            this.question = question;
        }

        public static class Question {

            private String id;
            private String name;
            private String content;
            private String not_content;
            /**
             * Kept as a String rather than a boolean, so readers must compare its text, and it is
             * null when never set.
             */
            private String is_already_learn;
            /**
             * A primitive int, so an unset status reads as 0 and cannot be told apart from an
             * explicit 0.
             */
            private int collect_status;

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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getNot_content() {
                return not_content;
            }

            public void setNot_content(String not_content) {
                this.not_content = not_content;
            }

            public String getIs_already_learn() {
                return is_already_learn;
            }

            public void setIs_already_learn(String is_already_learn) {
                this.is_already_learn = is_already_learn;
            }

            public int getCollect_status() {
                return collect_status;
            }

            public void setCollect_status(int collect_status) {
                this.collect_status = collect_status;
            }
        }
    }
}
