/*
 * Holds one user's profile summary inside an entity object on top of BaseEntity: nickname, image,
 * qr code and three activity totals. Access runs getEntity().getUserInfo() and then the field
 * getter; both links are null until set, and no field is checked or converted.
 */
package com.selvobex.entity;

public class CardBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Null until setUserInfo runs.
         */
        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public static class UserInfoBean {

            private String nickname;
            private String image;
            /**
             * A string like image; whatever it holds is stored and returned unchanged.
             */
            private String qrcode;
            /**
             * The day count, total number and total duration are all strings, so showing them is
             * direct but summing or comparing them needs parsing first, with null and non-numeric
             * text handled by the caller.
             */
            private String learn_days;
            private String do_total_number;
            private String total_duration;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getQrcode() {
                return qrcode;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public String getLearn_days() {
                return learn_days;
            }

            public void setLearn_days(String learn_days) {
                this.learn_days = learn_days;
            }

            public String getDo_total_number() {
                return do_total_number;
            }

            public void setDo_total_number(String do_total_number) {
                this.do_total_number = do_total_number;
            }

            public String getTotal_duration() {
                return total_duration;
            }

            public void setTotal_duration(String total_duration) {
                this.total_duration = total_duration;
            }
        }
    }
}
