/*
 * Holds one data object, an EntityBean with an order amount and a question number as Strings and a
 * register day as an int. It adds only this field to BaseEntity and contains no logic.
 */
package com.selvobex.entity;

public class AccountInfoBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String order_amount;
        private String question_number;
        /**
         * An int, so it reads 0 when it was never set, while the two String fields read null.
         */
        private int register_day;

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getQuestion_number() {
            return question_number;
        }

        public void setQuestion_number(String question_number) {
            this.question_number = question_number;
        }

        public int getRegister_day() {
            return register_day;
        }

        public void setRegister_day(int register_day) {
            this.register_day = register_day;
        }
    }
}
