/*
 * Describes a question-center result with two parallel groups, collected and wrong. Each group
 * holds a String total and a list of GetList groups, which in turn hold ChildBean section rows.
 * Collect_data and Error_data each declare their own GetList and ChildBean, identical in fields
 * but distinct types, so rows from one cannot be passed where the other is expected. Code that
 * handles both must be written twice or must copy fields across. A section is reached through
 * entity, then collect_data or error_data, then list, an index, child and an index, and any of
 * these steps may give null.
 */
package com.selvobex.entity;

import java.util.List;

public class GetDoQuestionCenterBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Both groups start as null, and one may be set while the other is not, so check each one
         * separately.
         */
        private Collect_data collect_data;
        private Error_data error_data;

        public Collect_data getCollect_data() {
            return collect_data;
        }

        public void setCollect_data(Collect_data collect_data) {
            this.collect_data = collect_data;
        }

        public Error_data getError_data() {
            return error_data;
        }

        public void setError_data(Error_data error_data) {
            this.error_data = error_data;
        }

        public static class Collect_data {

            /**
             * The total is a String here, unlike the int total in FeeDoExercisesEntity, so summing
             * groups means parsing each value first.
             */
            private String total_number;
            /**
             * The setter stores the caller's list, so later changes to it are visible through
             * getList; the list may also be null or empty.
             */
            private List<GetList> list;

            public String getTotal_number() {
                return total_number;
            }

            public void setTotal_number(String total_number) {
                this.total_number = total_number;
            }

            public List<GetList> getList() {
                return list;
            }

            public void setList(List<GetList> list) {
                this.list = list;
            }

            public static class GetList {

                private String name;
                /**
                 * number and questions_number are separate Strings. Nothing checks one against the
                 * other or against the children, so a group with three ChildBean rows may report
                 * any value here.
                 */
                private String number;
                private String questions_number;
                /**
                 * The children are section rows, and their own number fields are not summed into
                 * the group's number.
                 */
                private List<ChildBean> child;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getNumber() {
                    return number;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public String getQuestions_number() {
                    return questions_number;
                }

                public void setQuestions_number(String questions_number) {
                    this.questions_number = questions_number;
                }

                public List<ChildBean> getChild() {
                    return child;
                }

                public void setChild(List<ChildBean> child) {
                    this.child = child;
                }

                public static class ChildBean {

                    /**
                     * section_id is a String, so compare ids with equals rather than ==.
                     */
                    private String section_id;
                    private String section_name;
                    /**
                     * section_type and question_source are free-form Strings, and no method limits
                     * them to a fixed set of values.
                     */
                    private String section_type;
                    private String question_source;
                    /**
                     * The section count is text. Integer.parseInt("12") gives 12, while a null or
                     * non-numeric value throws NumberFormatException.
                     */
                    private String number;

                    public String getSection_id() {
                        return section_id;
                    }

                    public void setSection_id(String section_id) {
                        this.section_id = section_id;
                    }

                    public String getSection_name() {
                        return section_name;
                    }

                    public void setSection_name(String section_name) {
                        this.section_name = section_name;
                    }

                    public String getSection_type() {
                        return section_type;
                    }

                    public void setSection_type(String section_type) {
                        this.section_type = section_type;
                    }

                    public String getQuestion_source() {
                        return question_source;
                    }

                    public void setQuestion_source(String question_source) {
                        this.question_source = question_source;
                    }

                    public String getNumber() {
                        return number;
                    }

                    public void setNumber(String number) {
                        this.number = number;
                    }
                }
            }
        }

        public static class Error_data {

            /**
             * Matches Collect_data's total for the wrong-answer group and is also held as a
             * String.
             */
            private String total_number;
            private List<GetList> list;

            public String getTotal_number() {
                return total_number;
            }

            public void setTotal_number(String total_number) {
                this.total_number = total_number;
            }

            public List<GetList> getList() {
                return list;
            }

            public void setList(List<GetList> list) {
                this.list = list;
            }

            /**
             * Has the same fields as Collect_data.GetList, but a field added to one class is not
             * added to the other, so keep the two in step.
             */
            public static class GetList {

                private String name;
                private String number;
                private String questions_number;
                private List<ChildBean> child;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getNumber() {
                    return number;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public String getQuestions_number() {
                    return questions_number;
                }

                public void setQuestions_number(String questions_number) {
                    this.questions_number = questions_number;
                }

                public List<ChildBean> getChild() {
                    return child;
                }

                public void setChild(List<ChildBean> child) {
                    this.child = child;
                }

                /**
                 * Has the same fields as Collect_data's ChildBean but is a different type, so a
                 * list of one cannot be assigned to a list of the other.
                 */
                public static class ChildBean {

                    private String section_id;
                    private String section_name;
                    private String section_type;
                    private String question_source;
                    /**
                     * Parse this before use, as with the collected rows' number.
                     */
                    private String number;

                    public String getSection_id() {
                        return section_id;
                    }

                    public void setSection_id(String section_id) {
                        this.section_id = section_id;
                    }

                    public String getSection_name() {
                        return section_name;
                    }

                    public void setSection_name(String section_name) {
                        this.section_name = section_name;
                    }

                    public String getSection_type() {
                        return section_type;
                    }

                    public void setSection_type(String section_type) {
                        this.section_type = section_type;
                    }

                    public String getQuestion_source() {
                        return question_source;
                    }

                    public void setQuestion_source(String question_source) {
                        this.question_source = question_source;
                    }

                    public String getNumber() {
                        return number;
                    }

                    public void setNumber(String number) {
                        this.number = number;
                    }
                }
            }
        }
    }
}
