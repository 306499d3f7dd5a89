/*
 * Wraps one EntityBean that pairs an info_status code with a UserInfoBean of profile fields, all
 * held as text. Callers reach a profile value in three hops: getEntity, getUser_info, then the
 * field getter. Any hop may return null, because nothing assigns defaults. The classes do no
 * checking or conversion, so dates and years come out exactly as they were stored.
 */
package com.selvobex.entity;

public class GetUserDetailInfoBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Boxed Integer, unlike the int fields in sibling beans, so it stays null when unset.
         * Unboxing it, as in int s = getInfo_status(), then throws NullPointerException.
         */
        private Integer info_status;
        private UserInfoBean user_info;

        public Integer getInfo_status() {
            return info_status;
        }

        public void setInfo_status(Integer info_status) {
            this.info_status = info_status;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public static class UserInfoBean {

            private String nickname;
            private String gender;
            /**
             * Plain text with no date parsing or format check here; turning it into a date type is
             * left to the reader.
             */
            private String birth_date;
            private String education;
            private String graduation_year;
            private String occupation;
            private String profession;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getBirth_date() {
                return birth_date;
            }

            public void setBirth_date(String birth_date) {
                this.birth_date = birth_date;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getGraduation_year() {
                return graduation_year;
            }

            public void setGraduation_year(String graduation_year) {
                this.graduation_year = graduation_year;
            }

            public String getOccupation() {
                return occupation;
            }

            public void setOccupation(String occupation) {
                this.occupation = occupation;
            }

            public String getProfession() {
                return profession;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }
        }
    }
}
