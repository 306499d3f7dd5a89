/*
 * Carries a list of EntityBean records whose fields include level_desc, accuracy, open_status,
 * need_gold, userGold, isCanShareUnlock and question-plan numbers. Each record can also hold one
 * DoQuestionPlanBean and one ReportInfoBean, so the data forms a three-level tree: LvEntity to its
 * list, then each list item to its two sub-objects. Every type here only stores and returns what
 * is set on it; none computes or checks values.
 */
package com.selvobex.entity;

import java.util.List;

public class LvEntity extends BaseEntity {

    /**
     * The list is held and handed out by reference. getEntity returns null until setEntity has
     * been called.
     */
    private List<EntityBean> entity;

    public List<EntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String id;
        private String level_desc;
        /**
         * accuracy, need_gold and userGold hold numbers as text. Any arithmetic or comparison on
         * them needs parsing first, and a null or non-numeric string makes the standard parse
         * methods throw.
         */
        private String accuracy;
        /**
         * open_status and isCanShareUnlock are primitive ints, so an unset value reads as 0.
         * isHasDoQuestionPlan, by contrast, is a String and is null when unset.
         */
        private int open_status;
        private String need_gold;
        private String userGold;
        /**
         * The getter is getIsCanShareUnlock rather than isCanShareUnlock, so the bean property
         * name keeps the Is prefix. The same holds for getIsHasDoQuestionPlan.
         */
        private int isCanShareUnlock;
        private String isHasDoQuestionPlan;
        /**
         * The two plan counts are stored on the record itself as strings, apart from
         * do_question_plan. Nothing here keeps them in step with the nested bean.
         */
        private String do_question_plan_day_number;
        private String do_question_plan_question_number;
        /**
         * Both nested beans are single objects, not lists, and are null until set. A caller must
         * null-check them before reading their fields.
         */
        private DoQuestionPlanBean do_question_plan;
        private ReportInfoBean report_info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public int getOpen_status() {
            return open_status;
        }

        public void setOpen_status(int open_status) {
            this.open_status = open_status;
        }

        public String getNeed_gold() {
            return need_gold;
        }

        public void setNeed_gold(String need_gold) {
            this.need_gold = need_gold;
        }

        public String getUserGold() {
            return userGold;
        }

        public void setUserGold(String userGold) {
            this.userGold = userGold;
        }

        public int getIsCanShareUnlock() {
            return isCanShareUnlock;
        }

        public void setIsCanShareUnlock(int isCanShareUnlock) {
            this.isCanShareUnlock = isCanShareUnlock;
        }

        public String getIsHasDoQuestionPlan() {
            return isHasDoQuestionPlan;
        }

        public void setIsHasDoQuestionPlan(String isHasDoQuestionPlan) {
            this.isHasDoQuestionPlan = isHasDoQuestionPlan;
        }

        public String getDo_question_plan_day_number() {
            return do_question_plan_day_number;
        }

        public void setDo_question_plan_day_number(String do_question_plan_day_number) {
            this.do_question_plan_day_number = do_question_plan_day_number;
        }

        public String getDo_question_plan_question_number() {
            return do_question_plan_question_number;
        }

        public void setDo_question_plan_question_number(String do_question_plan_question_number) {
            this.do_question_plan_question_number = do_question_plan_question_number;
        }

        public DoQuestionPlanBean getDo_question_plan() {
            return do_question_plan;
        }

        public void setDo_question_plan(DoQuestionPlanBean do_question_plan) {
            this.do_question_plan = do_question_plan;
        }

        public ReportInfoBean getReport_info() {
            return report_info;
        }

        public void setReport_info(ReportInfoBean report_info) {
            this.report_info = report_info;
        }

        /**
         * Static nested type holding id, recordId, correct_rate, doQuestionNum, should_day_number
         * and total_day_number, all as strings with no parsing or validation.
         */
        public static class DoQuestionPlanBean {

            private String id;
            private String recordId;
            /**
             * Shares its name with ReportInfoBean.correct_rate but is a separate field on a
             * separate type, so setting one never changes the other.
             */
            private String correct_rate;
            private String doQuestionNum;
            /**
             * should_day_number and total_day_number are independent strings. Nothing here checks
             * or derives one from the other.
             */
            private String should_day_number;
            private String total_day_number;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public String getCorrect_rate() {
                return correct_rate;
            }

            public void setCorrect_rate(String correct_rate) {
                this.correct_rate = correct_rate;
            }

            public String getDoQuestionNum() {
                return doQuestionNum;
            }

            public void setDoQuestionNum(String doQuestionNum) {
                this.doQuestionNum = doQuestionNum;
            }

            public String getShould_day_number() {
                return should_day_number;
            }

            public void setShould_day_number(String should_day_number) {
                this.should_day_number = should_day_number;
            }

            public String getTotal_day_number() {
                return total_day_number;
            }

            public void setTotal_day_number(String total_day_number) {
                this.total_day_number = total_day_number;
            }
        }

        /**
         * Static nested type holding report_id, correct_rate, create_time, grasp_section,
         * report_analyse and test_report, all as strings with no parsing or validation.
         */
        public static class ReportInfoBean {

            private String report_id;
            private String correct_rate;
            /**
             * create_time is a plain string with no format enforced, so any date parsing belongs
             * to the caller and must handle null.
             */
            private String create_time;
            private String grasp_section;
            private String report_analyse;
            private String test_report;

            public String getReport_id() {
                return report_id;
            }

            public void setReport_id(String report_id) {
                this.report_id = report_id;
            }

            public String getCorrect_rate() {
                return correct_rate;
            }

            public void setCorrect_rate(String correct_rate) {
                this.correct_rate = correct_rate;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getGrasp_section() {
                return grasp_section;
            }

            public void setGrasp_section(String grasp_section) {
                this.grasp_section = grasp_section;
            }

            public String getReport_analyse() {
                return report_analyse;
            }

            public void setReport_analyse(String report_analyse) {
                this.report_analyse = report_analyse;
            }

            public String getTest_report() {
                return test_report;
            }

            public void setTest_report(String test_report) {
                this.test_report = test_report;
            }
        }
    }
}
