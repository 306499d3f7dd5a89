/*
 * Holds the data of a report as a tree of plain getter/setter beans. The outer object carries one
 * EntityBean, which groups a template, a practice record and statistics. It also holds a list of
 * per-question-type rows and a list of sections, and each section holds its own child list. No
 * method here computes, validates or copies anything: each getter returns the exact value or
 * reference its setter last received. Callers walk the tree from getEntity() down and must check
 * each level for null, because no object field starts filled.
 */
package com.selvobex.entity;

import java.util.List;

public class MockEndReportEntity extends BaseEntity {

    /**
     * Root of the tree; null until setEntity is called, so a chain such as
     * getEntity().getStatistics() throws a NullPointerException on a bean that was never filled.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    /**
     * Groups the five report parts; the fields are set independently, so any one of them may be
     * null while the others are filled.
     */
    public static class EntityBean {

        private ReportTemplateBean report_template;
        private PracticeRecordInfoBean practice_record_info;
        private StatisticsBean statistics;
        /**
         * Both lists are kept by reference. Changes a caller makes to the returned list show up in
         * this bean, and an unset list stays null rather than empty, so loops over it need a null
         * check.
         */
        private List<QuestionTypeCorrectRateBean> question_type_correct_rate;
        private List<SectionAnswerInfoBean> section_answer_info;

        public ReportTemplateBean getReport_template() {
            return report_template;
        }

        public void setReport_template(ReportTemplateBean report_template) {
            this.report_template = report_template;
        }

        public PracticeRecordInfoBean getPractice_record_info() {
            return practice_record_info;
        }

        public void setPractice_record_info(PracticeRecordInfoBean practice_record_info) {
            this.practice_record_info = practice_record_info;
        }

        public StatisticsBean getStatistics() {
            return statistics;
        }

        public void setStatistics(StatisticsBean statistics) {
            this.statistics = statistics;
        }

        public List<QuestionTypeCorrectRateBean> getQuestion_type_correct_rate() {
            return question_type_correct_rate;
        }

        public void setQuestion_type_correct_rate(List<QuestionTypeCorrectRateBean> question_type_correct_rate) {
            this.question_type_correct_rate = question_type_correct_rate;
        }

        public List<SectionAnswerInfoBean> getSection_answer_info() {
            return section_answer_info;
        }

        /**
         * Stores the given list as is, with no copy, so later changes to the caller's list also
         * appear here.
         */
        public void setSection_answer_info(List<SectionAnswerInfoBean> section_answer_info) {
            this.section_answer_info = section_answer_info;
        }

        /**
         * Mixes one int with five Strings. correct_rate reads 0 both when it was never set and
         * when it was set to zero, so the two cases can't be told apart from this bean.
         */
        public static class ReportTemplateBean {

            private int correct_rate;
            private String exam_point;
            private String study_tips;
            private String reco_course;
            /**
             * Kept as a plain String; nothing here checks that it is well-formed or non-empty
             * before a caller uses it.
             */
            private String url;
            private String reco_course_name;

            public String getReco_course_name() {
                return reco_course_name;
            }

            public void setReco_course_name(String reco_course_name) {
                this.reco_course_name = reco_course_name;
            }

            public int getCorrect_rate() {
                return correct_rate;
            }

            public void setCorrect_rate(int correct_rate) {
                this.correct_rate = correct_rate;
            }

            public String getExam_point() {
                return exam_point;
            }

            public void setExam_point(String exam_point) {
                this.exam_point = exam_point;
            }

            public String getStudy_tips() {
                return study_tips;
            }

            public void setStudy_tips(String study_tips) {
                this.study_tips = study_tips;
            }

            public String getReco_course() {
                return reco_course;
            }

            public void setReco_course(String reco_course) {
                this.reco_course = reco_course;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Every field here is a String, including the ones that hold ids, scores and times. Any
         * arithmetic or comparison needs the caller to parse first, and a value that isn't a
         * number only fails at that parse. For example, score "85" and total_score "100" compare
         * as text unless converted.
         */
        public static class PracticeRecordInfoBean {

            private String product_id;
            private String exercise_name;
            private String section_id;
            private String live_url;
            private String mock_name;
            private String exam_details_id;
            private String mock_type;
            private String score;
            private String total_score;
            private String cost_time;
            /**
             * Set separately from cost_time; nothing here derives one from the other, so the two
             * can disagree if only one setter is called.
             */
            private String cost_time_convert;

            public String getCost_time_convert() {
                return cost_time_convert;
            }

            public void setCost_time_convert(String cost_time_convert) {
                this.cost_time_convert = cost_time_convert;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getExercise_name() {
                return exercise_name;
            }

            public void setExercise_name(String exercise_name) {
                this.exercise_name = exercise_name;
            }

            public String getSection_id() {
                return section_id;
            }

            public void setSection_id(String section_id) {
                this.section_id = section_id;
            }

            public String getLive_url() {
                return live_url;
            }

            public void setLive_url(String live_url) {
                this.live_url = live_url;
            }

            public String getMock_name() {
                return mock_name;
            }

            public void setMock_name(String mock_name) {
                this.mock_name = mock_name;
            }

            public String getExam_details_id() {
                return exam_details_id;
            }

            public void setExam_details_id(String exam_details_id) {
                this.exam_details_id = exam_details_id;
            }

            public String getMock_type() {
                return mock_type;
            }

            public void setMock_type(String mock_type) {
                this.mock_type = mock_type;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getCost_time() {
                return cost_time;
            }

            public void setCost_time(String cost_time) {
                this.cost_time = cost_time;
            }

            public String getTotal_score() {
                return total_score;
            }

            public void setTotal_score(String total_score) {
                this.total_score = total_score;
            }
        }

        /**
         * rank and total_number are ints, while new_rank, avg_score and max_score are Strings.
         * new_rank is stored apart from rank, and nothing keeps the two in step.
         */
        public static class StatisticsBean {

            private String new_rank;
            /**
             * Reads 0 until set, a value that a caller can't tell apart from a rank that was never
             * filled.
             */
            private int rank;
            private String avg_score;
            private int total_number;
            private String max_score;

            public String getAvg_score() {
                return avg_score;
            }

            public void setAvg_score(String avg_score) {
                this.avg_score = avg_score;
            }

            public String getNew_rank() {
                return new_rank;
            }

            public void setNew_rank(String new_rank) {
                this.new_rank = new_rank;
            }

            public int getTotal_number() {
                return total_number;
            }

            public void setTotal_number(int total_number) {
                this.total_number = total_number;
            }

            public String getMax_score() {
                return max_score;
            }

            public void setMax_score(String max_score) {
                this.max_score = max_score;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }
        }

        /**
         * One row per question type. correct_rate is an int stored as given, not computed from
         * correct_num and total_number, which are Strings. For example, correct_num "3" and
         * total_number "4" can sit beside any correct_rate value, so code that shows both should
         * pick one source.
         */
        public static class QuestionTypeCorrectRateBean {

            private String type_name;
            private int correct_rate;
            private String total_number;
            private String correct_num;
            /**
             * An int, unlike the String cost_time in PracticeRecordInfoBean, so code that relates
             * the two must convert one side first.
             */
            private int avg_cost_time;

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public int getCorrect_rate() {
                return correct_rate;
            }

            public void setCorrect_rate(int correct_rate) {
                this.correct_rate = correct_rate;
            }

            public String getTotal_number() {
                return total_number;
            }

            public void setTotal_number(String total_number) {
                this.total_number = total_number;
            }

            public String getCorrect_num() {
                return correct_num;
            }

            public void setCorrect_num(String correct_num) {
                this.correct_num = correct_num;
            }

            public int getAvg_cost_time() {
                return avg_cost_time;
            }

            public void setAvg_cost_time(int avg_cost_time) {
                this.avg_cost_time = avg_cost_time;
            }
        }

        /**
         * Adds the deepest level of the tree: each section holds a name and its own list of
         * ChildBean rows.
         */
        public static class SectionAnswerInfoBean {

            private String name;

            /**
             * Null until setChild is called; the getter returns the stored list itself, so edits
             * through it change this section.
             */
            private List<ChildBean> child;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            /**
             * One row inside a section. The three counts are Strings while correct_rate is an int.
             * Nothing checks that correct_number plus error_number equals total_number, so the
             * values may not add up.
             */
            public static class ChildBean {

                private String correct_number;

                private String error_number;

                private String total_number;

                /**
                 * Stored as given rather than derived from the counts above; reads 0 when unset.
                 */
                private int correct_rate;

                private String name;

                public String getCorrect_number() {
                    return correct_number;
                }

                public void setCorrect_number(String correct_number) {
                    this.correct_number = correct_number;
                }

                public String getError_number() {
                    return error_number;
                }

                public void setError_number(String error_number) {
                    this.error_number = error_number;
                }

                public String getTotal_number() {
                    return total_number;
                }

                public void setTotal_number(String total_number) {
                    this.total_number = total_number;
                }

                public int getCorrect_rate() {
                    return correct_rate;
                }

                public void setCorrect_rate(int correct_rate) {
                    this.correct_rate = correct_rate;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
