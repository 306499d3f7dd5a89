/*
 * Holds one response whose EntityBean carries five Strings and one int flag, each read and written
 * through plain accessors with no checks or conversion.
 */
package com.selvobex.entity;

public class HuaweiLoginRegBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String uid;
        private String simage;
        /**
         * The ticket is an opaque String here; this class neither checks nor transforms it.
         */
        private String ticket;
        /**
         * An int rather than a boolean, so any value is accepted; when unset it reads 0, which a
         * caller can't tell from an explicit 0.
         */
        private int is_new_user;
        /**
         * jintiku_class_id and jintiku_class_name are two separate Strings with nothing linking
         * them, so setting one leaves the other unchanged.
         */
        private String jintiku_class_id;
        private String jintiku_class_name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSimage() {
            return simage;
        }

        public void setSimage(String simage) {
            this.simage = simage;
        }

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public int getIs_new_user() {
            return is_new_user;
        }

        public void setIs_new_user(int is_new_user) {
            this.is_new_user = is_new_user;
        }

        public String getJintiku_class_id() {
            return jintiku_class_id;
        }

        public void setJintiku_class_id(String jintiku_class_id) {
            this.jintiku_class_id = jintiku_class_id;
        }

        public String getJintiku_class_name() {
            return jintiku_class_name;
        }

        public void setJintiku_class_name(String jintiku_class_name) {
            this.jintiku_class_name = jintiku_class_name;
        }
    }
}
