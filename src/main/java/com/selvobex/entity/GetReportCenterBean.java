/*
 * Carries one learning report: days learned, total questions done with a correct rate, answer
 * counts by activity, and watch-time statistics with a per-day list. It also holds correct rates
 * by question type, answer info per section with child rows, and a report template of text and a
 * recommended course. Everything sits under one EntityBean reached through getEntity(), and every
 * nested object or list starts as null until its setter is called. The classes only store and
 * return values: nothing here computes a rate or total, so no rate is checked against the counts
 * stored beside it.
 */
package com.selvobex.entity;

import java.util.List;

public class GetReportCenterBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * learn_days is text, like most counts in this report, so it must be parsed before it is
         * compared or added.
         */
        private String learn_days;
        private DoTotalInfoBean do_total_info;
        private AnswerDetailsBean answer_details;
        private WatchHistoryStatisticsDataBean watch_history_statistics_data;
        /**
         * Both lists are held by reference, so code reading them sees any later change made to the
         * list objects passed in. Either may be null or empty.
         */
        private List<QuestionTypeCorrectRateBean> question_type_correct_rate;
        private List<SectionAnswerInfoBean> section_answer_info;
        /**
         * This is null until set, so reading template text needs a null check first.
         */
        private ReportTemplateBean report_template;

        public String getLearn_days() {
            return learn_days;
        }

        public void setLearn_days(String learn_days) {
            this.learn_days = learn_days;
        }

        public DoTotalInfoBean getDo_total_info() {
            return do_total_info;
        }

        public void setDo_total_info(DoTotalInfoBean do_total_info) {
            this.do_total_info = do_total_info;
        }

        public AnswerDetailsBean getAnswer_details() {
            return answer_details;
        }

        public void setAnswer_details(AnswerDetailsBean answer_details) {
            this.answer_details = answer_details;
        }

        public WatchHistoryStatisticsDataBean getWatch_history_statistics_data() {
            return watch_history_statistics_data;
        }

        public void setWatch_history_statistics_data(WatchHistoryStatisticsDataBean watch_history_statistics_data) {
            this.watch_history_statistics_data = watch_history_statistics_data;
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

        public void setSection_answer_info(List<SectionAnswerInfoBean> section_answer_info) {
            this.section_answer_info = section_answer_info;
        }

        public ReportTemplateBean getReport_template() {
            return report_template;
        }

        public void setReport_template(ReportTemplateBean report_template) {
            this.report_template = report_template;
        }

        public static class DoTotalInfoBean {

            /**
             * Both values are strings with no range or format check; correct_rate is returned
             * exactly as it was set.
             */
            private String do_total_number;
            private String correct_rate;

            public String getDo_total_number() {
                return do_total_number;
            }

            public void setDo_total_number(String do_total_number) {
                this.do_total_number = do_total_number;
            }

            public String getCorrect_rate() {
                return correct_rate;
            }

            public void setCorrect_rate(String correct_rate) {
                this.correct_rate = correct_rate;
            }
        }

        public static class AnswerDetailsBean {

            /**
             * These are four independent counters stored as text. None is derived from the others
             * or from the lists elsewhere in this report.
             */
            private String section_answer_number;
            private String brush_question_plan_number;
            private String checkpoint_pass_number;
            private String simulate_avg_score;

            public String getSection_answer_number() {
                return section_answer_number;
            }

            public void setSection_answer_number(String section_answer_number) {
                this.section_answer_number = section_answer_number;
            }

            public String getBrush_question_plan_number() {
                return brush_question_plan_number;
            }

            public void setBrush_question_plan_number(String brush_question_plan_number) {
                this.brush_question_plan_number = brush_question_plan_number;
            }

            public String getCheckpoint_pass_number() {
                return checkpoint_pass_number;
            }

            public void setCheckpoint_pass_number(String checkpoint_pass_number) {
                this.checkpoint_pass_number = checkpoint_pass_number;
            }

            public String getSimulate_avg_score() {
                return simulate_avg_score;
            }

            public void setSimulate_avg_score(String simulate_avg_score) {
                this.simulate_avg_score = simulate_avg_score;
            }
        }

        public static class WatchHistoryStatisticsDataBean {

            /**
             * today_duration and total_duration are strings, while each daily entry's duration is
             * an int. A sum over the daily list is therefore a number that must be formatted, or
             * these strings parsed, before the two can be compared.
             */
            private String today_duration;
            private String total_duration;
            private String total_watch_number;
            /**
             * Nothing here limits this list to seven entries or sorts it by date; callers get
             * whatever list was set, or null.
             */
            private List<WatchHistoryStatisticsBean> watch_history_statistics;

            public String getToday_duration() {
                return today_duration;
            }

            public void setToday_duration(String today_duration) {
                this.today_duration = today_duration;
            }

            public String getTotal_duration() {
                return total_duration;
            }

            public void setTotal_duration(String total_duration) {
                this.total_duration = total_duration;
            }

            public String getTotal_watch_number() {
                return total_watch_number;
            }

            public void setTotal_watch_number(String total_watch_number) {
                this.total_watch_number = total_watch_number;
            }

            public List<WatchHistoryStatisticsBean> getWatch_history_statistics() {
                return watch_history_statistics;
            }

            public void setWatch_history_statistics(List<WatchHistoryStatisticsBean> watch_history_statistics) {
                this.watch_history_statistics = watch_history_statistics;
            }

            /**
             * One day of the last seven: date label and minutes watched.
             */
            public static class WatchHistoryStatisticsBean {

                private String date;
                /**
                 * This is a primitive, so a daily entry whose duration was never set reads as 0.
                 */
                private int duration;

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }
            }
        }

        /**
         * One question type row, shown by ReportTwoAdapter.
         */
        public static class QuestionTypeCorrectRateBean {

            private String type_name;
            /**
             * This is an int, unlike the string correct_rate fields elsewhere in this report, so
             * it can be used as a number without parsing. It reads 0 when unset, and nothing
             * clamps it to 0..100.
             */
            private int correct_rate;
            /**
             * Nothing recomputes correct_rate from these strings. With total_number "10" and
             * correct_num "8", the bean still returns whatever correct_rate was set, not 80.
             */
            private String total_number;
            private String correct_num;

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
        }

        public static class SectionAnswerInfoBean {

            /**
             * Each section row has a name and a child list of sub-rows. The list may be null or
             * empty, so iterating getChild() needs a null check.
             */
            private String name;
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

            public static class ChildBean {

                private String name;
                /**
                 * The counts and the rate are separate strings. With correct_number "3" and
                 * error_number "1", the bean does not produce 75 itself; it returns the stored
                 * correct_rate.
                 */
                private String correct_number;
                private String error_number;
                private String correct_rate;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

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

                public String getCorrect_rate() {
                    return correct_rate;
                }

                public void setCorrect_rate(String correct_rate) {
                    this.correct_rate = correct_rate;
                }
            }
        }

        public static class ReportTemplateBean {

            /**
             * This correct_rate string is separate from the one in DoTotalInfoBean and keeps its
             * own value; nothing keeps the two in step.
             */
            private String correct_rate;
            private String exam_point;
            private String study_tips;
            /**
             * reco_course and reco_course_name are set independently, so one can be present while
             * the other is null.
             */
            private String reco_course;
            private String reco_course_name;
            /**
             * url is stored as plain text with no validation.
             */
            private String url;

            public String getCorrect_rate() {
                return correct_rate;
            }

            public void setCorrect_rate(String correct_rate) {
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

            public String getReco_course_name() {
                return reco_course_name;
            }

            public void setReco_course_name(String reco_course_name) {
                this.reco_course_name = reco_course_name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
