/*
 * Holds a user_printing string and a list of ListBean items under entity. Each item carries only a
 * String id.
 */
package com.selvobex.entity;

import java.util.List;

public class VirtualEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String user_printing;
        /**
         * Stored by reference without a copy, so any change to the caller's list shows through
         * getList(), and null stays null.
         */
        private List<ListBean> list;

        public String getUser_printing() {
            return user_printing;
        }

        public void setUser_printing(String user_printing) {
            this.user_printing = user_printing;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
