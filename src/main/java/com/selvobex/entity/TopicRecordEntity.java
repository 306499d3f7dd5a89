/*
 * Holds one_real_id and a list of practice records under entity. Each ListBean record keeps a
 * name, its practice_record_id, question and correct counts, and a submit time, all as Strings.
 */
package com.selvobex.entity;

import java.util.List;

public class TopicRecordEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String one_real_id;
        /**
         * The setter stores the given list reference without copying, so the caller's list and
         * getList() share later changes.
         */
        private List<ListBean> list;

        public String getOne_real_id() {
            return one_real_id;
        }

        public void setOne_real_id(String one_real_id) {
            this.one_real_id = one_real_id;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String name;
            private String practice_record_id;
            /**
             * question_number and correct_num are Strings, so a correct rate needs both parsed.
             * For example, 8 correct out of 10 gives 0.8, and the caller must guard against a zero
             * question_number before dividing.
             */
            private String question_number;
            private String correct_num;
            /**
             * submit_time is stored as given, with no format enforced. Sorting records by it as
             * text only matches time order if every value shares one fixed-width format.
             */
            private String submit_time;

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

            public String getQuestion_number() {
                return question_number;
            }

            public void setQuestion_number(String question_number) {
                this.question_number = question_number;
            }

            public String getCorrect_num() {
                return correct_num;
            }

            public void setCorrect_num(String correct_num) {
                this.correct_num = correct_num;
            }

            public String getSubmit_time() {
                return submit_time;
            }

            public void setSubmit_time(String submit_time) {
                this.submit_time = submit_time;
            }
        }
    }
}
