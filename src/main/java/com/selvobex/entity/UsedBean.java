/*
 * Splits records into two lists under entity, already_use and not_use. Each item holds a content
 * string and a ctime string.
 */
package com.selvobex.entity;

import java.util.List;

public class UsedBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<AlreadyUseBean> already_use;
        private List<NotUseBean> not_use;

        public List<AlreadyUseBean> getAlready_use() {
            return already_use;
        }

        public void setAlready_use(List<AlreadyUseBean> already_use) {
            this.already_use = already_use;
        }

        public List<NotUseBean> getNot_use() {
            return not_use;
        }

        public void setNot_use(List<NotUseBean> not_use) {
            this.not_use = not_use;
        }

        /**
         * AlreadyUseBean and NotUseBean have the same two fields but are distinct types. An item
         * cannot move from one list to the other without building a new object of the other class
         * and copying content and ctime across.
         */
        public static class AlreadyUseBean {

            private String content;
            /**
             * ctime is an unparsed String, so any ordering or date arithmetic on it is left to
             * callers.
             */
            private String ctime;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }

        public static class NotUseBean {

            private String content;
            private String ctime;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }
    }
}
