/*
 * Describes a study-plan result. Its EntityBean holds an int status, the plan's id, rank,
 * countdown and day counts as Strings, and a list of Brush_question_plan_info entries. Each entry
 * ties a practice record id to a question count, a correct count, a rate and two Integer status
 * fields. Because the fields mix primitives, boxed Integers and Strings, callers handle 0, null
 * and text differently from one field to the next.
 */
package com.selvobex.entity;

import java.util.List;

public class GetBrushQuestionPlanBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * The plan-level status is a primitive int and reads 0 when unset, unlike the entry-level
         * status below, which can be null.
         */
        private int status;
        private String brush_question_plan_id;
        private String rank;
        /**
         * countdown and both day counts are Strings, so parse them before any arithmetic, such as
         * comparing continuous_day_number with total_day_number.
         */
        private String countdown;
        private String continuous_day_number;
        private String total_day_number;
        private List<Brush_question_plan_info> brush_question_plan_info;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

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

        public List<Brush_question_plan_info> getBrush_question_plan_info() {
            return brush_question_plan_info;
        }

        public void setBrush_question_plan_info(List<Brush_question_plan_info> brush_question_plan_info) {
            this.brush_question_plan_info = brush_question_plan_info;
        }

        public static class Brush_question_plan_info {

            private String practice_record_id;
            /**
             * question_number and correct_rate are ints, while correct_number is a String. Nothing
             * computes the rate from the counts, so an entry with 8 correct out of 10 holds
             * whatever rate was set, not a figure derived here.
             */
            private int question_number;
            private String correct_number;
            private int correct_rate;
            /**
             * Both statuses are boxed Integers and may be null. Assigning getStatus() to an int,
             * or comparing it with == against an int literal, unboxes it and throws
             * NullPointerException when it is null.
             */
            private Integer status;
            /**
             * Check for null first or use Objects.equals with a boxed value. Using == between two
             * Integer objects compares identity, which matches the values only inside the cached
             * range of -128 to 127.
             */
            private Integer receive_gold_coin_status;

            public String getPractice_record_id() {
                return practice_record_id;
            }

            public void setPractice_record_id(String practice_record_id) {
                this.practice_record_id = practice_record_id;
            }

            public int getQuestion_number() {
                return question_number;
            }

            public void setQuestion_number(int question_number) {
                this.question_number = question_number;
            }

            public String getCorrect_number() {
                return correct_number;
            }

            public void setCorrect_number(String correct_number) {
                this.correct_number = correct_number;
            }

            public int getCorrect_rate() {
                return correct_rate;
            }

            public void setCorrect_rate(int correct_rate) {
                this.correct_rate = correct_rate;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public Integer getReceive_gold_coin_status() {
                return receive_gold_coin_status;
            }

            public void setReceive_gold_coin_status(Integer receive_gold_coin_status) {
                this.receive_gold_coin_status = receive_gold_coin_status;
            }
        }
    }
}
