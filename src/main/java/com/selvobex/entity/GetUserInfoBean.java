/*
 * One EntityBean carries a UserInfoBean with a nickname and several counters, plus an AdInfoBean
 * with one image, title, type and url. Both nested beans are independent static classes attached
 * through the EntityBean. Every field in them is a String, including the ones that hold counts or
 * durations. Callers fetch getEntity first and then either child, handling null at each level.
 */
package com.selvobex.entity;

public class GetUserInfoBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private UserInfoBean user_info;
        /**
         * Named in camelCase while user_info uses snake_case. The accessors follow each name as
         * written, so renaming either field means renaming its getter and setter too.
         */
        private AdInfoBean adInfo;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public AdInfoBean getAdInfo() {
            return adInfo;
        }

        public void setAdInfo(AdInfoBean adInfo) {
            this.adInfo = adInfo;
        }

        public static class UserInfoBean {

            private String nickname;
            /**
             * Counters such as this one, learn_days and do_total_number are stored as text. Adding
             * them needs Integer.parseInt first: "12" plus "3" as strings concatenates to "123",
             * not 15.
             */
            private String jintiku_gold_coin;
            private String countdown;
            private String learn_days;
            private String do_total_number;
            /**
             * Also text, and this code fixes no unit or format for the duration.
             */
            private String total_duration;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getJintiku_gold_coin() {
                return jintiku_gold_coin;
            }

            public void setJintiku_gold_coin(String jintiku_gold_coin) {
                this.jintiku_gold_coin = jintiku_gold_coin;
            }

            public String getCountdown() {
                return countdown;
            }

            public void setCountdown(String countdown) {
                this.countdown = countdown;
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

        /**
         * Only stores link data; opening or checking the url is left to whoever reads it.
         */
        public static class AdInfoBean {

            private String image;
            private String title;
            private String type;
            private String url;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
