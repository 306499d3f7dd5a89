/*
 * Holds one flat set of values in a single EntityBean, reached through getEntity(), which is null
 * until setEntity is called. Nothing is derived or checked: rates, ranks, counts and level numbers
 * are stored exactly as set. Callers read each value on its own, and any consistency between them
 * depends on whatever filled the bean.
 */
package com.selvobex.entity;

public class PassDataEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Number-like fields use three types. real_number, pass_real_number and do_number are
         * Strings, cost_time is a double, and the rest are ints that read 0 until set.
         */
        private String class_name;
        private String real_number;
        /**
         * A String, while total_real_number is an int. Relating them, for example "5" passed out
         * of 10, needs the String side parsed before any division.
         */
        private String pass_real_number;
        /**
         * complete_rate, correct_rate and exceed_rate are separate ints set one by one. None of
         * them is computed here from the counts.
         */
        private int complete_rate;
        private int total_real_number;
        /**
         * A double, unlike the String cost_time fields in the report entity, so code that handles
         * both must convert one of them.
         */
        private double cost_time;
        private int rank;
        private int correct_rate;
        private int exceed_rate;
        private int total_level_number;
        private String do_number;
        /**
         * level_number, highest_level_number and total_level_number are not checked against each
         * other. A caller can set level_number above highest_level_number and the bean keeps it.
         */
        private int level_number;
        private int highest_level_number;

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getReal_number() {
            return real_number;
        }

        public void setReal_number(String real_number) {
            this.real_number = real_number;
        }

        public String getPass_real_number() {
            return pass_real_number;
        }

        public void setPass_real_number(String pass_real_number) {
            this.pass_real_number = pass_real_number;
        }

        public int getComplete_rate() {
            return complete_rate;
        }

        public void setComplete_rate(int complete_rate) {
            this.complete_rate = complete_rate;
        }

        public int getTotal_real_number() {
            return total_real_number;
        }

        public void setTotal_real_number(int total_real_number) {
            this.total_real_number = total_real_number;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getExceed_rate() {
            return exceed_rate;
        }

        public void setExceed_rate(int exceed_rate) {
            this.exceed_rate = exceed_rate;
        }

        public int getTotal_level_number() {
            return total_level_number;
        }

        public void setTotal_level_number(int total_level_number) {
            this.total_level_number = total_level_number;
        }

        public int getLevel_number() {
            return level_number;
        }

        public void setLevel_number(int level_number) {
            this.level_number = level_number;
        }

        public int getHighest_level_number() {
            return highest_level_number;
        }

        public void setHighest_level_number(int highest_level_number) {
            this.highest_level_number = highest_level_number;
        }

        public double getCost_time() {
            return cost_time;
        }

        public void setCost_time(double cost_time) {
            this.cost_time = cost_time;
        }

        public String getDo_number() {
            return do_number;
        }

        public void setDo_number(String do_number) {
            this.do_number = do_number;
        }

        public int getCorrect_rate() {
            return correct_rate;
        }

        public void setCorrect_rate(int correct_rate) {
            this.correct_rate = correct_rate;
        }
    }
}
