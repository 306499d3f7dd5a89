/*
 * Holds a Gson-shaped response made of an int code and one EntityBean, whose section_info list
 * carries question records (SectionInfoBean). Each record bundles the question text, the answer,
 * options (SelectListBean), and media paths and sizes as strings. It also holds nested statistics,
 * checkpoint, live course and knack blocks. The classes only store and return values: nothing
 * parses, validates or links fields. Callers must therefore handle null for missing objects and
 * lists, and 0 or false for missing primitives.
 */
package com.selvobex.entity;

import java.util.List;

public class ChapterExercisesBean extends BaseEntity {

    /**
     * Reads 0 when the key is missing, so an absent code looks the same as a sent 0.
     */
    private int code;
    /**
     * A single object here, unlike ChapterExercisesTiBean, where entity is a list. It is null if
     * absent.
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
     * Only wraps section_info. getSection_info returns the stored list itself, so edits made
     * through it change this bean.
     */
    public static class EntityBean {
        private List<SectionInfoBean> section_info;

        public List<SectionInfoBean> getSection_info() {
            return section_info;
        }

        public void setSection_info(List<SectionInfoBean> section_info) {
            this.section_info = section_info;
        }

        /**
         * One question record. Every accessor is a plain read or write, so strings, nested objects
         * and lists may be null, and ints or the boolean may sit at their defaults.
         */
        public static class SectionInfoBean {

            /**
             * Defaults to false and changes through setBoo. Since it is mutable state on the
             * record, setting it is seen by every holder of the same instance.
             */
            private boolean boo;
            /**
             * answer_status, collect_status and is_answer are ints that read 0 when missing, so 0
             * also covers the case where nothing was sent.
             */
            private int answer_status;
            private String id;
            private String question;
            /**
             * question_answer and user_option are plain strings. No method compares them, so
             * deciding whether a choice matches is left to callers.
             */
            private String question_answer;
            private String question_describe;
            private String type_name;
            /**
             * question_select is one string stored apart from select_list, and nothing keeps the
             * two in sync.
             */
            private String question_select;
            /**
             * Both video fields are independent strings, and neither is derived from the other
             * here.
             */
            private String question_video;
            private String question_video_path;
            /**
             * The image path, width and height are all strings. Callers must parse a width such as
             * "640" into the number 640 before computing any layout.
             */
            private String question_images;
            private String question_images_width;
            private String question_images_height;
            /**
             * Held as text like the size fields, and not derived from width and height here.
             */
            private String proportion;
            private int collect_status;
            private String question_type;
            private String section_name;
            private String real_section_name;
            private String question_source;
            /**
             * Nested objects such as this one are null when their key is absent, so check them
             * before reading their fields.
             */
            private QuestionStatisticsInfoBean question_statistics_info;
            private String user_option;
            private int is_answer;
            private String questiondesvideo;
            /**
             * Two checkpoint-style blocks, this one and test_point_knack_info, are held side by
             * side. Each is filled from its own key and may be null independently.
             */
            private RealQuestionCheckpointInfoBean real_question_checkpoint_info;
            private SectionLiveCourseInfoBean section_live_course_info;
            private TestPointKnackInfoBean test_point_knack_info;
            /**
             * Options as label and content pairs. The list is returned without copying, so
             * reordering it changes what later readers of this record see.
             */
            private List<SelectListBean> select_list;
            /**
             * The element type is left open, so Gson fills it with generic values, for example
             * maps for JSON objects and Double for numbers. Callers must inspect and cast each
             * element.
             */
            private List<?> question_images_coordinate;

            public String getQuestiondesvideo() {
                return questiondesvideo;
            }

            public void setQuestiondesvideo(String questiondesvideo) {
                this.questiondesvideo = questiondesvideo;
            }

            public RealQuestionCheckpointInfoBean getReal_question_checkpoint_info() {
                return real_question_checkpoint_info;
            }

            public void setReal_question_checkpoint_info(RealQuestionCheckpointInfoBean real_question_checkpoint_info) {
                this.real_question_checkpoint_info = real_question_checkpoint_info;
            }

            public SectionLiveCourseInfoBean getSection_live_course_info() {
                return section_live_course_info;
            }

            public void setSection_live_course_info(SectionLiveCourseInfoBean section_live_course_info) {
                this.section_live_course_info = section_live_course_info;
            }

            public TestPointKnackInfoBean getTest_point_knack_info() {
                return test_point_knack_info;
            }

            public void setTest_point_knack_info(TestPointKnackInfoBean test_point_knack_info) {
                this.test_point_knack_info = test_point_knack_info;
            }

            public int getAnswer_status() {
                return answer_status;
            }

            public void setAnswer_status(int answer_status) {
                this.answer_status = answer_status;
            }

            public boolean isBoo() {
                return boo;
            }

            public void setBoo(boolean boo) {
                this.boo = boo;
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

            public int getIs_answer() {
                return is_answer;
            }

            public void setIs_answer(int is_answer) {
                this.is_answer = is_answer;
            }

            public String getUser_option() {
                return user_option;
            }

            public void setUser_option(String user_option) {
                this.user_option = user_option;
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
             * Per-question statistics: doQuestionNum and accuracy are ints that default to 0,
             * while errorOption stays text.
             */
            public static class QuestionStatisticsInfoBean {

                private int doQuestionNum;
                /**
                 * Because this is an int, a fractional source value such as 87.5 does not fit, and
                 * Gson reports an error rather than rounding it.
                 */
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
             * One answer option, pairing a label string with its content string.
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

            /**
             * Checkpoint progress block. All four counts are strings, so values such as "3" and
             * "5" must be parsed to 3 and 5 before comparing or subtracting them.
             */
            public static class RealQuestionCheckpointInfoBean {
                private String id;
                private String checkpoint_number;
                private String already_checkpoint_number;
                private String level_number;
                private String already_level_number;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCheckpoint_number() {
                    return checkpoint_number;
                }

                public void setCheckpoint_number(String checkpoint_number) {
                    this.checkpoint_number = checkpoint_number;
                }

                public String getAlready_checkpoint_number() {
                    return already_checkpoint_number;
                }

                public void setAlready_checkpoint_number(String already_checkpoint_number) {
                    this.already_checkpoint_number = already_checkpoint_number;
                }

                public String getLevel_number() {
                    return level_number;
                }

                public void setLevel_number(String level_number) {
                    this.level_number = level_number;
                }

                public String getAlready_level_number() {
                    return already_level_number;
                }

                public void setAlready_level_number(String already_level_number) {
                    this.already_level_number = already_level_number;
                }
            }

            /**
             * Linked live course. duration is text and is not converted to any time unit here.
             */
            public static class SectionLiveCourseInfoBean {
                private String id;
                private String name;
                private String duration;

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

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }
            }

            /**
             * Has checkpoint_number and already_checkpoint_number like
             * RealQuestionCheckpointInfoBean, but it is a separate class, and values are never
             * copied between the two.
             */
            public static class TestPointKnackInfoBean {
                private String id;
                private String checkpoint_number;
                private String already_checkpoint_number;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCheckpoint_number() {
                    return checkpoint_number;
                }

                public void setCheckpoint_number(String checkpoint_number) {
                    this.checkpoint_number = checkpoint_number;
                }

                public String getAlready_checkpoint_number() {
                    return already_checkpoint_number;
                }

                public void setAlready_checkpoint_number(String already_checkpoint_number) {
                    this.already_checkpoint_number = already_checkpoint_number;
                }
            }
        }
    }
}
