/*
 * Holds a response nested three levels deep. The EntityBean holds a QrCodeBean, which holds an
 * app_id, an int type and a QrCodeBeanX with name, telephone, chart_img and qr_code_url Strings.
 * The name qr_code is used at two levels for different types, so
 * getEntity().getQr_code().getQr_code() reaches the innermost record, and each step can return
 * null when unset.
 */
package com.selvobex.entity;

public class LiveQrCodeBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private QrCodeBean qr_code;

        public QrCodeBean getQr_code() {
            return qr_code;
        }

        public void setQr_code(QrCodeBean qr_code) {
            this.qr_code = qr_code;
        }

        public static class QrCodeBean {

            private String app_id;
            /**
             * An int that reads 0 when unset; no allowed set of values is checked here.
             */
            private int type;
            private QrCodeBeanX qr_code;

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public QrCodeBeanX getQr_code() {
                return qr_code;
            }

            public void setQr_code(QrCodeBeanX qr_code) {
                this.qr_code = qr_code;
            }

            public static class QrCodeBeanX {

                private String name;
                private String telephone;
                private String chart_img;
                /**
                 * Stored as the given text, with no URL format check applied.
                 */
                private String qr_code_url;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTelephone() {
                    return telephone;
                }

                public void setTelephone(String telephone) {
                    this.telephone = telephone;
                }

                public String getChart_img() {
                    return chart_img;
                }

                public void setChart_img(String chart_img) {
                    this.chart_img = chart_img;
                }

                public String getQr_code_url() {
                    return qr_code_url;
                }

                public void setQr_code_url(String qr_code_url) {
                    this.qr_code_url = qr_code_url;
                }
            }
        }
    }
}
