/*
 * Wraps a single EntityBean, not a list, holding one user record made of uid, name, phone, simage,
 * ticket, class and product strings, plus three integer fields. It extends BaseEntity and adds
 * only this nested object and its accessors, with no logic beyond storing and returning values.
 */
package com.selvobex.entity;

public class LoginBean extends BaseEntity {

    /**
     * One object rather than a List, unlike the list-holding beans beside it. It is null until
     * setEntity runs, so callers reading nested fields must check it first.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String uid;
        private String name;
        private String phone;
        private String simage;
        private String ticket;
        /**
         * is_new_user, jinTiKuDefaultUserProfession and cdk_type are primitive ints, so when never
         * set they read as 0 instead of null. A caller cannot tell an absent value from an
         * explicit 0.
         */
        private int is_new_user;
        private String jintiku_class_id;
        private String jintiku_class_name;
        /**
         * Uses a camelCase name while the fields around it use underscores. Renaming it or its
         * accessors changes the bean property name that introspection derives from them.
         */
        private int jinTiKuDefaultUserProfession;
        private int cdk_type;
        private String product_title;
        private String product_image;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public int getJinTiKuDefaultUserProfession() {
            return jinTiKuDefaultUserProfession;
        }

        public void setJinTiKuDefaultUserProfession(int jinTiKuDefaultUserProfession) {
            this.jinTiKuDefaultUserProfession = jinTiKuDefaultUserProfession;
        }

        public int getCdk_type() {
            return cdk_type;
        }

        public void setCdk_type(int cdk_type) {
            this.cdk_type = cdk_type;
        }

        public String getProduct_title() {
            return product_title;
        }

        public void setProduct_title(String product_title) {
            this.product_title = product_title;
        }

        public String getProduct_image() {
            return product_image;
        }

        public void setProduct_image(String product_image) {
            this.product_image = product_image;
        }
    }
}
