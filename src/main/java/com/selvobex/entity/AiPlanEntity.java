/*
 * Holds the parsed answer for a question-practice plan. The BaseEntity success/message envelope
 * wraps one EntityBean, which carries the plan's counters, a summary in BrushQuestionPlanInfoBean
 * and a list of PlanDetailListBean entries. Every class is a plain holder with a getter and setter
 * per field and no logic, so callers reach the data through chained getters such as
 * getEntity().getPlanDetailList(). Nothing is filled in at construction: until setters run, every
 * object reference is null, so callers must check each level before going further down.
 */
package com.selvobex.entity;

import java.util.List;

public class AiPlanEntity extends BaseEntity {

    /**
     * Null until set, and all plan data is reached through it, so getEntity() returning null means
     * no plan body was stored.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    /**
     * Static nested class, so instances need no enclosing AiPlanEntity and can be built or passed
     * around on their own.
     */
    public static class EntityBean {

        private String brush_question_plan_id;
        /**
         * rank, countdown and the two day counters are text even when they hold counts, so any
         * arithmetic needs parsing first and must cope with null or non-numeric text.
         */
        private String rank;
        private String countdown;
        private String continuous_day_number;
        private String total_day_number;
        /**
         * Null until set; its id, practice_record_id and counts sit alongside the same kinds of
         * fields in each PlanDetailListBean, and nothing here keeps them in step.
         */
        private BrushQuestionPlanInfoBean brush_question_plan_info;
        /**
         * The only camelCase field among snake_case ones, and its getter and setter follow that
         * spelling. It may be null rather than empty when no details were set, so loops over it
         * need a null check.
         */
        private List<PlanDetailListBean> planDetailList;

        public String getBrush_question_plan_id() {
            return brush_question_plan_id;
        }

        public void setBrush_question_plan_id(String brush_question_plan_id) {
            this.brush_question_plan_id = brush_question_plan_id;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }

        public String getContinuous_day_number() {
            return continuous_day_number;
        }

        public void setContinuous_day_number(String continuous_day_number) {
            this.continuous_day_number = continuous_day_number;
        }

        public String getTotal_day_number() {
            return total_day_number;
        }

        public void setTotal_day_number(String total_day_number) {
            this.total_day_number = total_day_number;
        }

        public BrushQuestionPlanInfoBean getBrush_question_plan_info() {
            return brush_question_plan_info;
        }

        public void setBrush_question_plan_info(BrushQuestionPlanInfoBean brush_question_plan_info) {
            this.brush_question_plan_info = brush_question_plan_info;
        }

        /**
         * Returns the held list itself, so changes a caller makes to it show up in this entity.
         */
        public List<PlanDetailListBean> getPlanDetailList() {
            return planDetailList;
        }

        public void setPlanDetailList(List<PlanDetailListBean> planDetailList) {
            this.planDetailList = planDetailList;
        }

        /**
         * Summary of the whole plan, held as text fields with no checks on any value.
         */
        public static class BrushQuestionPlanInfoBean {

            private String id;
            private String name;
            private String practice_record_id;
            private String question_num;
            private String correct_number;
            /**
             * Stored as given, not derived from correct_number and question_num; setting
             * correct_number alone leaves correct_rate unchanged.
             */
            private String correct_rate;
            /**
             * status and receive_gold_coin_status are unconstrained strings; no value is checked
             * or interpreted in this class.
             */
            private String status;
            private String receive_gold_coin_status;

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

            public String getPractice_record_id() {
                return practice_record_id;
            }

            public void setPractice_record_id(String practice_record_id) {
                this.practice_record_id = practice_record_id;
            }

            public String getQuestion_num() {
                return question_num;
            }

            public void setQuestion_num(String question_num) {
                this.question_num = question_num;
            }

            public String getCorrect_number() {
                return correct_number;
            }

            public void setCorrect_number(String correct_number) {
                this.correct_number = correct_number;
            }

            public String getCorrect_rate() {
                return correct_rate;
            }

            public void setCorrect_rate(String correct_rate) {
                this.correct_rate = correct_rate;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getReceive_gold_coin_status() {
                return receive_gold_coin_status;
            }

            public void setReceive_gold_coin_status(String receive_gold_coin_status) {
                this.receive_gold_coin_status = receive_gold_coin_status;
            }
        }

        /**
         * One entry of planDetailList; plan_id is plain text and nothing here checks it against
         * brush_question_plan_id of the enclosing EntityBean.
         */
        public static class PlanDetailListBean {

            private String id;
            private String plan_id;
            private String name;
            /**
             * Counts are text, and unlike the summary bean this entry has no correct_rate, so a
             * caller wanting a per-entry rate must compute it: correct_number "8" of question_num
             * "10" gives 0.8, with "0" or null question_num guarded against.
             */
            private String question_num;
            private String correct_number;
            private String practice_record_id;
            private String status;
            private String receive_gold_coin_status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPlan_id() {
                return plan_id;
            }

            public void setPlan_id(String plan_id) {
                this.plan_id = plan_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getQuestion_num() {
                return question_num;
            }

            public void setQuestion_num(String question_num) {
                this.question_num = question_num;
            }

            public String getCorrect_number() {
                return correct_number;
            }

            public void setCorrect_number(String correct_number) {
                this.correct_number = correct_number;
            }

            public String getPractice_record_id() {
                return practice_record_id;
            }

            public void setPractice_record_id(String practice_record_id) {
                this.practice_record_id = practice_record_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getReceive_gold_coin_status() {
                return receive_gold_coin_status;
            }

            public void setReceive_gold_coin_status(String receive_gold_coin_status) {
                this.receive_gold_coin_status = receive_gold_coin_status;
            }
        }
    }
}
