/*
 * Describes sectioned question data under one EntityBean. The EntityBean carries a MonthBean
 * holding a single product_month_id, and a list of ListBean sections. Each section has a name, two
 * question counts and a list of ChildBean subsections. Each ChildBean adds an id, an int
 * unlock_status and three per-outcome counts. The code only stores and returns these values; any
 * figure derived from the string counts has to be computed by the caller.
 */
package com.selvobex.entity;

import java.util.List;

public class GuiPeiVipListBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * A single object, not a list, so at most one product_month_id is held per EntityBean.
         */
        private MonthBean month;
        private List<ListBean> list;

        public MonthBean getMonth() {
            return month;
        }

        public void setMonth(MonthBean month) {
            this.month = month;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class MonthBean {

            private String product_month_id;

            public String getProduct_month_id() {
                return product_month_id;
            }

            public void setProduct_month_id(String product_month_id) {
                this.product_month_id = product_month_id;
            }
        }

        public static class ListBean {

            /**
             * ChildBean has a field with the same name, but the two are separate fields with no
             * link between them.
             */
            private String sectionname;
            /**
             * Both counts are text. A ratio such as 30 done of 120 gives 0.25 only after parsing
             * each count and dividing as double; integer division of 30 by 120 yields 0.
             */
            private String question_number;
            private String do_question_num;
            private List<ChildBean> child;

            public String getSectionname() {
                return sectionname;
            }

            public void setSectionname(String sectionname) {
                this.sectionname = sectionname;
            }

            public String getQuestion_number() {
                return question_number;
            }

            public void setQuestion_number(String question_number) {
                this.question_number = question_number;
            }

            public String getDo_question_num() {
                return do_question_num;
            }

            public void setDo_question_num(String do_question_num) {
                this.do_question_num = do_question_num;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            public static class ChildBean {

                private String id;
                private String sectionname;
                /**
                 * Primitive int, so a subsection never given a status reads 0.
                 */
                private int unlock_status;
                /**
                 * Correct, error and not-answered counts are kept as separate strings. Nothing
                 * here checks that they add up to the parent's question_number, for example 5 + 2
                 * + 3 against 10.
                 */
                private String correct_question_num;
                private String error_question_num;
                private String not_answered_question_num;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getSectionname() {
                    return sectionname;
                }

                public void setSectionname(String sectionname) {
                    this.sectionname = sectionname;
                }

                public int getUnlock_status() {
                    return unlock_status;
                }

                public void setUnlock_status(int unlock_status) {
                    this.unlock_status = unlock_status;
                }

                public String getCorrect_question_num() {
                    return correct_question_num;
                }

                public void setCorrect_question_num(String correct_question_num) {
                    this.correct_question_num = correct_question_num;
                }

                public String getError_question_num() {
                    return error_question_num;
                }

                public void setError_question_num(String error_question_num) {
                    this.error_question_num = error_question_num;
                }

                public String getNot_answered_question_num() {
                    return not_answered_question_num;
                }

                public void setNot_answered_question_num(String not_answered_question_num) {
                    this.not_answered_question_num = not_answered_question_num;
                }
            }
        }
    }
}
