/*
 * Carries an int code and an entity whose section_info list holds question records, each with
 * text, answer, description, media fields, a select_list of options and a question_statistics_info
 * block. Values only flow in and out through the setters and getters, and nothing here computes,
 * parses or checks a value. Readers go from entity to section_info, then to each SectionInfoBean
 * and its nested option and statistics beans. Unset int fields read as 0 and unset object and list
 * fields read as null, so each step of that path needs a null check.
 */
package com.selvobex.entity;

import java.util.List;

public class JPTestEntity extends BaseEntity {

    /**
     * Plain int with default 0, so a bean that never had setCode called reads the same as one
     * explicitly set to 0.
     */
    private int code;
    /**
     * Null until setEntity runs, so getEntity().getSection_info() on a fresh bean throws
     * NullPointerException at the first call.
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

    /**
     * Static nested class, so it can be built with new JPTestEntity.EntityBean() without an outer
     * instance; it only wraps the section list.
     */
    public static class EntityBean {
        /**
         * The getter hands back this same list and the setter stores the caller's list without
         * copying, so edits made through either reference show up in the bean.
         */
        private List<SectionInfoBean> section_info;

        public List<SectionInfoBean> getSection_info() {
            return section_info;
        }

        public void setSection_info(List<SectionInfoBean> section_info) {
            this.section_info = section_info;
        }

        /**
         * One question record; every field is independent, and setting one never updates another.
         */
        public static class SectionInfoBean {

            private String id;
            private String question;
            private String question_answer;
            private String question_describe;
            private String type_name;
            /**
             * question_select is a single String while select_list is a list of option beans; the
             * bean keeps no link between them, so setting one leaves the other unchanged.
             */
            private String question_select;
            private String question_video;
            private String question_video_path;
            private String question_images;
            /**
             * Image width and height are kept as text, so numeric use needs parsing:
             * Integer.parseInt("480") gives 480, while a blank or non-numeric value throws
             * NumberFormatException at that parse, not when the bean is filled.
             */
            private String question_images_width;
            private String question_images_height;
            private String proportion;
            /**
             * collect_status is an int that defaults to 0 when never set, and no other field here
             * changes it.
             */
            private int collect_status;
            private String question_type;
            private String section_name;
            private String real_section_name;
            private String question_source;
            /**
             * Null unless set, so getQuestion_statistics_info().getAccuracy() needs a null check
             * first.
             */
            private QuestionStatisticsInfoBean question_statistics_info;
            private List<SelectListBean> select_list;
            /**
             * List<?> accepts a list of any element type, so elements come back as Object and need
             * a cast or instanceof check before use; the setter cannot reject a list with
             * mismatched elements.
             */
            private List<?> question_images_coordinate;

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
             * doQuestionNum and accuracy are ints, so a fractional accuracy cannot be stored here
             * and both read 0 when unset; errorOption is free text.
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
             * Pairs an option key with its content; the order of select_list is the only order the
             * options keep, since nothing here sorts them.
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
