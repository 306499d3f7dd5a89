/*
 * Holds a list of entries as a three-level tree: MessagelistBean, a BaseEntity subclass, wraps one
 * EntityBean, which wraps a List of ListBean, and every ListBean field is a String. Callers read
 * it by chaining getEntity(), getList() and then an item's getters. Each level stays null until
 * its setter runs, so every step needs a null check before the next.
 */
package com.selvobex.entity;

import java.util.List;

public class MessagelistBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * setList stores the caller's list reference itself, not a copy, so later changes to that
         * list show through getList(). An empty list and null stay different states.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String msg;
            private String ctime;
            /**
             * Flag-like fields such as is_read, and ids such as go_id and order_id, are Strings.
             * Any check on them is a string comparison made by the caller, and null means the
             * field was never set.
             */
            private String is_read;
            private String page_type;
            private String go_id;
            private String order_id;
            private String push_id;
            private String url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getIs_read() {
                return is_read;
            }

            public void setIs_read(String is_read) {
                this.is_read = is_read;
            }

            public String getPage_type() {
                return page_type;
            }

            public void setPage_type(String page_type) {
                this.page_type = page_type;
            }

            public String getGo_id() {
                return go_id;
            }

            public void setGo_id(String go_id) {
                this.go_id = go_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getPush_id() {
                return push_id;
            }

            public void setPush_id(String push_id) {
                this.push_id = push_id;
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
