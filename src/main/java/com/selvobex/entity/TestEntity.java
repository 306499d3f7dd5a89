/*
 * Maps a JSON response with today and week summaries plus today and week lists of per-user rows,
 * all nested under entity. Summaries keep do_number, correct_num and rank as Strings, while list
 * rows keep the counts as Strings but rank and compare_status as ints. The today and week classes
 * have identical fields yet are distinct types, so code written for one won't accept the other,
 * and a change to one doesn't carry over.
 */
package com.selvobex.entity;

import java.util.List;

public class TestEntity extends BaseEntity {

    /**
     * Null when the key is missing, so check it before reading any summary or list.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private TodayInfoBean today_info;
        private WeekInfoBean week_info;
        /**
         * Each list is null when its key is absent and empty for an empty array; entries keep JSON
         * order, and nothing here sorts them by rank.
         */
        private List<TodayListBean> today_list;
        private List<WeekListBean> week_list;

        public TodayInfoBean getToday_info() {
            return today_info;
        }

        public void setToday_info(TodayInfoBean today_info) {
            this.today_info = today_info;
        }

        public WeekInfoBean getWeek_info() {
            return week_info;
        }

        public void setWeek_info(WeekInfoBean week_info) {
            this.week_info = week_info;
        }

        public List<TodayListBean> getToday_list() {
            return today_list;
        }

        public void setToday_list(List<TodayListBean> today_list) {
            this.today_list = today_list;
        }

        public List<WeekListBean> getWeek_list() {
            return week_list;
        }

        public void setWeek_list(List<WeekListBean> week_list) {
            this.week_list = week_list;
        }

        /**
         * Today's summary. Its rank is a String, unlike the int rank in the list rows, so
         * comparing the two needs Integer.parseInt or String.valueOf first.
         */
        public static class TodayInfoBean {

            private String do_number;
            private String correct_num;
            /**
             * Null when absent, and parsing it fails on non-numeric text, so guard any parse.
             */
            private String rank;

            public String getDo_number() {
                return do_number;
            }

            public void setDo_number(String do_number) {
                this.do_number = do_number;
            }

            public String getCorrect_num() {
                return correct_num;
            }

            public void setCorrect_num(String correct_num) {
                this.correct_num = correct_num;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }
        }

        /**
         * Has the same three String fields as TodayInfoBean, filled from the week_info key.
         */
        public static class WeekInfoBean {

            private String do_number;
            private String correct_num;
            private String rank;

            public String getDo_number() {
                return do_number;
            }

            public void setDo_number(String do_number) {
                this.do_number = do_number;
            }

            public String getCorrect_num() {
                return correct_num;
            }

            public void setCorrect_num(String correct_num) {
                this.correct_num = correct_num;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }
        }

        /**
         * One row of today_list. compare_status and rank are ints: a missing key gives 0, and a
         * value Gson can't read as an int makes the whole parse throw.
         */
        public static class TodayListBean {

            private String user_id;
            private String user_name;
            /**
             * Both counts are Strings, so a ratio of correct_num to do_number means parsing both
             * first. With int division 8/10 gives 0 and 0/0 throws ArithmeticException, so convert
             * to double and guard a zero do_number.
             */
            private String do_number;
            private String correct_num;
            /**
             * Stores whatever int the JSON sends, and no range is checked, so negative values pass
             * through.
             */
            private int compare_status;
            private int rank;

            public String getDo_number() {
                return do_number;
            }

            public void setDo_number(String do_number) {
                this.do_number = do_number;
            }

            public String getCorrect_num() {
                return correct_num;
            }

            public void setCorrect_num(String correct_num) {
                this.correct_num = correct_num;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public int getCompare_status() {
                return compare_status;
            }

            public void setCompare_status(int compare_status) {
                this.compare_status = compare_status;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }
        }

        /**
         * One row of week_list, with the same fields and types as TodayListBean; its ints read 0
         * when their keys are absent.
         */
        public static class WeekListBean {

            private String user_id;
            private String user_name;
            private String do_number;
            private String correct_num;
            private int compare_status;
            private int rank;

            public String getDo_number() {
                return do_number;
            }

            public void setDo_number(String do_number) {
                this.do_number = do_number;
            }

            public String getCorrect_num() {
                return correct_num;
            }

            public void setCorrect_num(String correct_num) {
                this.correct_num = correct_num;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public int getCompare_status() {
                return compare_status;
            }

            public void setCompare_status(int compare_status) {
                this.compare_status = compare_status;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }
        }
    }

}
