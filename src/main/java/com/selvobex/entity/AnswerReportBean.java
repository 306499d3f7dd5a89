/*
 * Holds a parsed answer report. The BaseEntity envelope wraps an EntityBean of result counts and a
 * level, plus a SecretExamInfoBean with question counts, prices and an expiry date. The classes
 * are plain holders with no logic, and nothing derives one count from another, so every value is
 * only what was set. Int fields read 0, while Strings and the nested bean read null until set.
 */
package com.selvobex.entity;

public class AnswerReportBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * total_question_number and correct_number are text while error_number is an int, and none
         * is computed from the others: a total of "10" with "7" correct does not set error_number
         * to 3.
         */
        private String total_question_number;
        private String correct_number;
        private int error_number;
        /**
         * Stored text, not calculated here from the counts.
         */
        private String correct_rate;
        /**
         * Reads 0 when unset, and its range is not checked.
         */
        private int level;
        /**
         * Null when not set, so callers must check it before reading any exam field.
         */
        private SecretExamInfoBean secret_exam_info;

        public String getTotal_question_number() {
            return total_question_number;
        }

        public void setTotal_question_number(String total_question_number) {
            this.total_question_number = total_question_number;
        }

        public String getCorrect_number() {
            return correct_number;
        }

        public void setCorrect_number(String correct_number) {
            this.correct_number = correct_number;
        }

        public int getError_number() {
            return error_number;
        }

        public void setError_number(int error_number) {
            this.error_number = error_number;
        }

        public String getCorrect_rate() {
            return correct_rate;
        }

        public void setCorrect_rate(String correct_rate) {
            this.correct_rate = correct_rate;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public SecretExamInfoBean getSecret_exam_info() {
            return secret_exam_info;
        }

        public void setSecret_exam_info(SecretExamInfoBean secret_exam_info) {
            this.secret_exam_info = secret_exam_info;
        }

        public static class SecretExamInfoBean {

            private String id;
            /**
             * An int that reads 0 when unset; no value is checked or interpreted here.
             */
            private int status;
            /**
             * question_num, do_question_num and not_question_num are separate strings; nothing
             * keeps done plus not-done equal to the total.
             */
            private String question_num;
            private String do_question_num;
            private String not_question_num;
            /**
             * Prices are text, so comparisons or arithmetic need parsing; discount_price is not
             * computed here from original_price and current_price.
             */
            private String original_price;
            private String current_price;
            private String discount_price;
            /**
             * Free text; it is not parsed or compared against any time here.
             */
            private String expire_date;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getQuestion_num() {
                return question_num;
            }

            public void setQuestion_num(String question_num) {
                this.question_num = question_num;
            }

            public String getDo_question_num() {
                return do_question_num;
            }

            public void setDo_question_num(String do_question_num) {
                this.do_question_num = do_question_num;
            }

            public String getNot_question_num() {
                return not_question_num;
            }

            public void setNot_question_num(String not_question_num) {
                this.not_question_num = not_question_num;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            public String getDiscount_price() {
                return discount_price;
            }

            public void setDiscount_price(String discount_price) {
                this.discount_price = discount_price;
            }

            public String getExpire_date() {
                return expire_date;
            }

            public void setExpire_date(String expire_date) {
                this.expire_date = expire_date;
            }
        }
    }
}
