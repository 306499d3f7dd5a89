/*
 * Groups its data two levels down: QuestionCoreBean and its EntityBean declare no fields of their
 * own. Only InfoBean, reached as QuestionCoreBean.EntityBean.InfoBean, holds values.
 */
package com.selvobex.entity;

public class QuestionCoreBean {

    public static class EntityBean {

        public static class InfoBean {

            /**
             * type and type_status are ints and read 0 when unset, while type_name, error_number
             * and collect_number are Strings and read null.
             */
            private int type;
            private String type_name;
            private int type_status;
            /**
             * error_number and collect_number are Strings, not ints, so totalling or comparing
             * them needs the caller to parse them first.
             */
            private String error_number;
            private String collect_number;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public int getType_status() {
                return type_status;
            }

            public void setType_status(int type_status) {
                this.type_status = type_status;
            }

            public String getError_number() {
                return error_number;
            }

            public void setError_number(String error_number) {
                this.error_number = error_number;
            }

            public String getCollect_number() {
                return collect_number;
            }

            public void setCollect_number(String collect_number) {
                this.collect_number = collect_number;
            }
        }
    }
}
