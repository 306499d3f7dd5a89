/*
 * Data holder wrapping an EntityBean with an order id string and an int fee value. feeValue is a
 * primitive, so it reads 0 rather than null when it was never set.
 */
package com.selvobex.entity;

public class XiaomiBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String cpOrderId;
        private int feeValue;

        public String getCpOrderId() {
            return cpOrderId;
        }

        public void setCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
        }

        public int getFeeValue() {
            return feeValue;
        }

        public void setFeeValue(int feeValue) {
            this.feeValue = feeValue;
        }
    }
}
