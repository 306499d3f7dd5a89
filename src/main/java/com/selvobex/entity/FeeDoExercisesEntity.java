/*
 * Describes a result with two parallel groups, collected and wrong, each holding an int total and
 * an ArrayList of per-section rows with an id, a name and a count. CollectDataBean and
 * ErrorDataBean have the same shape but use separate row classes, ListBeanX and ListBean. A row
 * from one group therefore cannot go into the other group's list without copying its three fields.
 * Every field starts as null or 0, and the accessors store values unchanged.
 */
package com.selvobex.entity;

import java.util.ArrayList;

public class FeeDoExercisesEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private CollectDataBean collect_data;
        private ErrorDataBean error_data;

        public CollectDataBean getCollect_data() {
            return collect_data;
        }

        public void setCollect_data(CollectDataBean collect_data) {
            this.collect_data = collect_data;
        }

        public ErrorDataBean getError_data() {
            return error_data;
        }

        public void setError_data(ErrorDataBean error_data) {
            this.error_data = error_data;
        }

        public static class CollectDataBean {

            /**
             * The total is an int, but each row's number is a String, and nothing sums the rows
             * into the total. Rows with numbers "3" and "4" can sit beside a total of 0 unless
             * setTotal_number is called.
             */
            private int total_number;
            /**
             * Declared as ArrayList rather than List, so the setter accepts only ArrayList
             * instances; passing the List returned by Arrays.asList does not compile.
             */
            private ArrayList<ListBeanX> list;

            public int getTotal_number() {
                return total_number;
            }

            public void setTotal_number(int total_number) {
                this.total_number = total_number;
            }

            public ArrayList<ListBeanX> getList() {
                return list;
            }

            public void setList(ArrayList<ListBeanX> list) {
                this.list = list;
            }

            public static class ListBeanX {

                private String section_id;
                private String section_name;
                /**
                 * The per-section count is text, so parse it before adding it to a total.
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

                public String getNumber() {
                    return number;
                }

                public void setNumber(String number) {
                    this.number = number;
                }
            }
        }

        public static class ErrorDataBean {

            /**
             * Plays the same role as the collected total, for the wrong-answer group, and also
             * defaults to 0.
             */
            private int total_number;
            private ArrayList<ListBean> list;

            public int getTotal_number() {
                return total_number;
            }

            public void setTotal_number(int total_number) {
                this.total_number = total_number;
            }

            public ArrayList<ListBean> getList() {
                return list;
            }

            public void setList(ArrayList<ListBean> list) {
                this.list = list;
            }

            /**
             * Has the same fields as ListBeanX, but a change to one row class is not carried over
             * to the other.
             */
            public static class ListBean {

                private String section_id;
                private String section_name;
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
