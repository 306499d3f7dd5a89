/*
 * Holds two numeric-looking counts kept as Strings and a list of InfoBean items under entity. Each
 * item carries only an int type.
 */
package com.selvobex.entity;

import java.util.List;

public class TestFormulaTagBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Both numbers here are Strings, so code comparing exam_site_pay_number with
         * printing_number must parse them first. Nothing in the class checks that they are
         * numeric.
         */
        private String exam_site_pay_number;
        private String printing_number;
        private List<InfoBean> info;

        public String getExam_site_pay_number() {
            return exam_site_pay_number;
        }

        public void setExam_site_pay_number(String exam_site_pay_number) {
            this.exam_site_pay_number = exam_site_pay_number;
        }

        public String getPrinting_number() {
            return printing_number;
        }

        public void setPrinting_number(String printing_number) {
            this.printing_number = printing_number;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * Each item's type reads 0 when never set, so an unset item looks the same as one
         * explicitly given type 0.
         */
        public static class InfoBean {

            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
