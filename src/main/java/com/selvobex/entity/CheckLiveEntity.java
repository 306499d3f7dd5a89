/*
 * Holds a Gson-shaped response with a success string and an EntityBean carrying an int code and
 * one LiveInfoBean. LiveInfoBean groups room, record, user and token strings under bjy_ and cc_
 * prefixes, alongside name, status, nickname, sign and the int live_plat. Nothing here chooses
 * between the two prefix groups or checks that one group's fields are present. Callers read
 * live_plat and the strings they need and must handle null for any field that was not sent.
 */
package com.selvobex.entity;

import com.google.gson.annotations.SerializedName;

public class CheckLiveEntity extends BaseEntity {

    /**
     * Maps the JSON key "success" onto successX and keeps it as text rather than a boolean.
     */
    @SerializedName("success")
    private String successX;
    private EntityBean entity;

    public String getSuccessX() {
        return successX;
    }

    public void setSuccessX(String successX) {
        this.successX = successX;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Null when the entity has no liveInfo object, so check it before reading any room or
         * token field.
         */
        private LiveInfoBean liveInfo;
        /**
         * This code sits inside the entity, separate from the outer success string, and reads 0
         * when its key is missing.
         */
        private int code;

        public LiveInfoBean getLiveInfo() {
            return liveInfo;
        }

        public void setLiveInfo(LiveInfoBean liveInfo) {
            this.liveInfo = liveInfo;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public static class LiveInfoBean {

            /**
             * Tokens, passwords, ids and sign are held as plain strings with public getters and
             * setters, like every other field in this block.
             */
            private String bjy_record_token;
            private String bjy_record_id;
            private String bjy_room_id;
            private String token_for_room;
            private String bjy_student_pwd;
            private String cc_room_id;
            private String cc_user_id;
            private String groupid;
            private String cc_user;
            private String cc_record_id;
            private String cc_live_id;
            private String name;
            /**
             * status is text, so callers compare its string form.
             */
            private String status;
            /**
             * The only int in the block. It defaults to 0 when absent, and this code attaches no
             * meaning to its values.
             */
            private int live_plat;
            private String nickname;
            private String sign;

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getBjy_record_token() {
                return bjy_record_token;
            }

            public void setBjy_record_token(String bjy_record_token) {
                this.bjy_record_token = bjy_record_token;
            }

            public String getBjy_record_id() {
                return bjy_record_id;
            }

            public void setBjy_record_id(String bjy_record_id) {
                this.bjy_record_id = bjy_record_id;
            }

            public String getBjy_room_id() {
                return bjy_room_id;
            }

            public void setBjy_room_id(String bjy_room_id) {
                this.bjy_room_id = bjy_room_id;
            }

            public String getToken_for_room() {
                return token_for_room;
            }

            public void setToken_for_room(String token_for_room) {
                this.token_for_room = token_for_room;
            }

            public String getBjy_student_pwd() {
                return bjy_student_pwd;
            }

            public void setBjy_student_pwd(String bjy_student_pwd) {
                this.bjy_student_pwd = bjy_student_pwd;
            }

            public String getCc_room_id() {
                return cc_room_id;
            }

            public void setCc_room_id(String cc_room_id) {
                this.cc_room_id = cc_room_id;
            }

            public String getCc_user_id() {
                return cc_user_id;
            }

            public void setCc_user_id(String cc_user_id) {
                this.cc_user_id = cc_user_id;
            }

            public String getGroupid() {
                return groupid;
            }

            public void setGroupid(String groupid) {
                this.groupid = groupid;
            }

            public String getCc_user() {
                return cc_user;
            }

            public void setCc_user(String cc_user) {
                this.cc_user = cc_user;
            }

            public String getCc_record_id() {
                return cc_record_id;
            }

            public void setCc_record_id(String cc_record_id) {
                this.cc_record_id = cc_record_id;
            }

            public String getCc_live_id() {
                return cc_live_id;
            }

            public void setCc_live_id(String cc_live_id) {
                this.cc_live_id = cc_live_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getLive_plat() {
                return live_plat;
            }

            public void setLive_plat(int live_plat) {
                this.live_plat = live_plat;
            }
        }
    }
}
