/*
 * Holds an answer whose body is one ProductInfoBean, with an int status, a message and a pdf
 * string, reached through getEntity().getProduct_info(); each level is null until set.
 */
package com.selvobex.entity;

public class AlreadyPurchaseEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private ProductInfoBean product_info;

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfoBean product_info) {
            this.product_info = product_info;
        }

        public static class ProductInfoBean {

            /**
             * status reads 0 when unset, and its values are not checked here; msg is separate from
             * BaseEntity's message, so the two can differ.
             */
            private int status;
            private String msg;
            private String pdf;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getPdf() {
                return pdf;
            }

            public void setPdf(String pdf) {
                this.pdf = pdf;
            }
        }
    }
}
