/*
 * Holds a list of questions inside an entity wrapper, with answer, option, status and statistics
 * fields for each question, and has no logic of its own. A caller reaches a question through
 * getEntity().getQuestion().get(i) and, from there, its nested QuestionStatisticsInfoBean. Each
 * level stays null until its setter is called, so every step of that chain needs a null check.
 * Setters store the references they are given as they are, so if the caller later changes a list
 * passed to setQuestion, getQuestion returns the changed list.
 */
package com.selvobex.entity;

import java.util.List;

public class GetDoQuestionCenterQuestionBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * The list is held by reference, not copied, so adding to or removing from the list
         * returned by getQuestion changes this bean. It is null when never set, and it may also be
         * empty, so a loop over it must handle both cases.
         */
        private List<QuestionBean> question;

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionBean> question) {
            this.question = question;
        }

        /**
         * The question fields are read by the pages through the activities' section_info.
         */
        public static class QuestionBean {

            private String id;
            /**
             * These are plain strings with no parsing or checking here. Any structure inside
             * question_select, question_answer or question_images is left to the code that reads
             * them.
             */
            private String question;
            private String question_answer;
            private String question_describe;
            private String question_select;
            private String question_type;
            private String question_images;
            private String type_name;
            private String section_name;
            private String user_option;
            /**
             * This is a boxed Integer, unlike the int fields, so it holds null when no status was
             * set. In that case, assigning getAnswer_status() straight to an int throws
             * NullPointerException.
             */
            private Integer answer_status;
            /**
             * This is a primitive int, so it reads 0 when never set, and that default cannot be
             * told apart from an explicit 0.
             */
            private int collect_status;
            /**
             * This is null unless set, so code reading its counts must check it first.
             */
            private QuestionStatisticsInfoBean question_statistics_info;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getQuestion_answer() {
                return question_answer;
            }

            public void setQuestion_answer(String question_answer) {
                this.question_answer = question_answer;
            }

            public String getQuestion_describe() {
                return question_describe;
            }

            public void setQuestion_describe(String question_describe) {
                this.question_describe = question_describe;
            }

            public String getQuestion_select() {
                return question_select;
            }

            public void setQuestion_select(String question_select) {
                this.question_select = question_select;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public void setQuestion_type(String question_type) {
                this.question_type = question_type;
            }

            public String getQuestion_images() {
                return question_images;
            }

            public void setQuestion_images(String question_images) {
                this.question_images = question_images;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getSection_name() {
                return section_name;
            }

            public void setSection_name(String section_name) {
                this.section_name = section_name;
            }

            public String getUser_option() {
                return user_option;
            }

            public void setUser_option(String user_option) {
                this.user_option = user_option;
            }

            public Integer getAnswer_status() {
                return answer_status;
            }

            public void setAnswer_status(Integer answer_status) {
                this.answer_status = answer_status;
            }

            public int getCollect_status() {
                return collect_status;
            }

            public void setCollect_status(int collect_status) {
                this.collect_status = collect_status;
            }

            public QuestionStatisticsInfoBean getQuestion_statistics_info() {
                return question_statistics_info;
            }

            public void setQuestion_statistics_info(QuestionStatisticsInfoBean question_statistics_info) {
                this.question_statistics_info = question_statistics_info;
            }

            public static class QuestionStatisticsInfoBean {

                /**
                 * These are primitives, so a missing value reads as 0 rather than null. For
                 * example, an instance made with new and never filled reports 0 questions done and
                 * 0 accuracy.
                 */
                private int doQuestionNum;
                private int accuracy;
                /**
                 * errorOption is kept as raw text; nothing here splits or validates it.
                 */
                private String errorOption;

                public int getDoQuestionNum() {
                    return doQuestionNum;
                }

                public void setDoQuestionNum(int doQuestionNum) {
                    this.doQuestionNum = doQuestionNum;
                }

                public int getAccuracy() {
                    return accuracy;
                }

                public void setAccuracy(int accuracy) {
                    this.accuracy = accuracy;
                }

                public String getErrorOption() {
                    return errorOption;
                }

                public void setErrorOption(String errorOption) {
                    this.errorOption = errorOption;
                }
            }
        }
    }
}
