/*
 * Carries an int code and an entity holding mock_detail_id, record_id and a list of QuestionBean
 * records. Each record has text, answer, media fields, options and statistics, plus answer_status,
 * user_option and is_error_question. Values only pass through setters and getters, and nothing
 * here grades, compares or parses them. Readers go from entity to question, then to each
 * QuestionBean's select_list and question_statistics_info; any unset object or list along that
 * path is null, and any unset int is 0.
 */
package com.selvobex.entity;

import java.util.List;

public class MockDoBean extends BaseEntity {

    /**
     * Defaults to 0, so an unset code cannot be told apart from a code of 0.
     */
    private int code;
    /**
     * Null until setEntity runs, so getEntity().getQuestion() on a fresh bean throws
     * NullPointerException.
     */
    private EntityBean entity;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Both ids are Strings kept exactly as set; the bean never parses or checks them.
         */
        private String mock_detail_id;
        private String record_id;
        /**
         * The getter returns this same list and the setter stores the caller's list without
         * copying, so edits through either reference are shared.
         */
        private List<QuestionBean> question;


        public String getRecord_id() {
            return record_id;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public String getMock_detail_id() {
            return mock_detail_id;
        }

        public void setMock_detail_id(String mock_detail_id) {
            this.mock_detail_id = mock_detail_id;
        }

        public void setQuestion(List<QuestionBean> question) {
            this.question = question;
        }

        /**
         * Declares every field of JPTestEntity's SectionInfoBean plus answer_status, user_option
         * and is_error_question, but it is a separate type. Moving data between the two needs a
         * field-by-field copy, including its own nested statistics and option classes.
         */
        public static class QuestionBean {
            /**
             * Plain int that reads 0 until set; nothing here derives it from user_option or
             * question_answer.
             */
            private int answer_status;
            private String id;
            private String question;
            private String question_answer;
            private String question_describe;
            private String type_name;
            /**
             * question_select is a single String and select_list is a list of option beans;
             * setting one leaves the other as it was.
             */
            private String question_select;
            private String question_video;
            private String question_video_path;
            private String question_images;
            /**
             * Width and height are text: Integer.parseInt("320") gives 320, while a blank or
             * non-numeric value throws NumberFormatException at parse time.
             */
            private String question_images_width;
            private String question_images_height;
            private String proportion;
            /**
             * collect_status defaults to 0 when never set.
             */
            private int collect_status;
            private String question_type;
            private String section_name;
            private String real_section_name;
            private String question_source;
            /**
             * Null unless set, so reading its accuracy needs a null check first.
             */
            private QuestionStatisticsInfoBean question_statistics_info;
            private List<SelectListBean> select_list;
            /**
             * List<?> holds elements of any type, which come back as Object and need a cast before
             * use.
             */
            private List<?> question_images_coordinate;
            /**
             * user_option and question_answer are both Strings that no method compares, and
             * is_error_question is set on its own, so the three agree only if whatever fills the
             * bean makes them agree.
             */
            private String user_option;
            private int is_error_question;

            public int getAnswer_status() {
                return answer_status;
            }

            public void setAnswer_status(int answer_status) {
                this.answer_status = answer_status;
            }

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

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getQuestion_select() {
                return question_select;
            }

            public void setQuestion_select(String question_select) {
                this.question_select = question_select;
            }

            public String getQuestion_video() {
                return question_video;
            }

            public void setQuestion_video(String question_video) {
                this.question_video = question_video;
            }

            public String getQuestion_video_path() {
                return question_video_path;
            }

            public void setQuestion_video_path(String question_video_path) {
                this.question_video_path = question_video_path;
            }

            public String getQuestion_images() {
                return question_images;
            }

            public void setQuestion_images(String question_images) {
                this.question_images = question_images;
            }

            public String getQuestion_images_width() {
                return question_images_width;
            }

            public void setQuestion_images_width(String question_images_width) {
                this.question_images_width = question_images_width;
            }

            public String getQuestion_images_height() {
                return question_images_height;
            }

            public void setQuestion_images_height(String question_images_height) {
                this.question_images_height = question_images_height;
            }

            public String getProportion() {
                return proportion;
            }

            public void setProportion(String proportion) {
                this.proportion = proportion;
            }

            public int getCollect_status() {
                return collect_status;
            }

            public void setCollect_status(int collect_status) {
                this.collect_status = collect_status;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public void setQuestion_type(String question_type) {
                this.question_type = question_type;
            }

            public String getSection_name() {
                return section_name;
            }

            public void setSection_name(String section_name) {
                this.section_name = section_name;
            }

            public String getReal_section_name() {
                return real_section_name;
            }

            public void setReal_section_name(String real_section_name) {
                this.real_section_name = real_section_name;
            }

            public String getQuestion_source() {
                return question_source;
            }

            public void setQuestion_source(String question_source) {
                this.question_source = question_source;
            }

            public QuestionStatisticsInfoBean getQuestion_statistics_info() {
                return question_statistics_info;
            }

            public void setQuestion_statistics_info(QuestionStatisticsInfoBean question_statistics_info) {
                this.question_statistics_info = question_statistics_info;
            }

            public String getUser_option() {
                return user_option;
            }

            public void setUser_option(String user_option) {
                this.user_option = user_option;
            }

            public int getIs_error_question() {
                return is_error_question;
            }

            public void setIs_error_question(int is_error_question) {
                this.is_error_question = is_error_question;
            }

            public List<SelectListBean> getSelect_list() {
                return select_list;
            }

            public void setSelect_list(List<SelectListBean> select_list) {
                this.select_list = select_list;
            }

            public List<?> getQuestion_images_coordinate() {
                return question_images_coordinate;
            }

            public void setQuestion_images_coordinate(List<?> question_images_coordinate) {
                this.question_images_coordinate = question_images_coordinate;
            }



            /**
             * Same three fields as the statistics class in JPTestEntity, but a distinct type;
             * accuracy is an int, so no fractional part is kept, and unset counts read 0.
             */
            public static class QuestionStatisticsInfoBean {

                private int doQuestionNum;
                private int accuracy;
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

            /**
             * Pairs an option key with its content; options keep only the order of select_list,
             * which nothing here sorts or checks for duplicate keys.
             */
            public static class SelectListBean {

                private String option;
                private String option_content;

                public String getOption() {
                    return option;
                }

                public void setOption(String option) {
                    this.option = option;
                }

                public String getOption_content() {
                    return option_content;
                }

                public void setOption_content(String option_content) {
                    this.option_content = option_content;
                }
            }
        }
    }
}
