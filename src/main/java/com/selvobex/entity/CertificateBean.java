/*
 * Holds three values as strings inside an entity object on top of BaseEntity: a day count, a done
 * count and a rate. None is parsed here, so a caller doing math on them must convert each and
 * handle null or non-numeric text.
 */
package com.selvobex.entity;

public class CertificateBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String total_day_number;
        private String do_number;
        /**
         * Held as text like the counts; no range is enforced on it.
         */
        private String correct_ate;

        public String getTotal_day_number() {
            return total_day_number;
        }

        public void setTotal_day_number(String total_day_number) {
            this.total_day_number = total_day_number;
        }

        public String getDo_number() {
            return do_number;
        }

        public void setDo_number(String do_number) {
            this.do_number = do_number;
        }

        public String getCorrect_ate() {
            return correct_ate;
        }

        public void setCorrect_ate(String correct_ate) {
            this.correct_ate = correct_ate;
        }
    }
}
