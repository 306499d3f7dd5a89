/*
 * Holds a single entity object whose content is a list of ListBean rows, each with id, name, type
 * and tinum strings and an int status. A caller reaches a row through getEntity().getList(), and
 * both steps stay null until their setters run, so both need checking before indexing.
 */
package com.selvobex.entity;

import java.util.List;

public class ClassTiKuE extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * The getter hands back this same list reference, so changes a caller makes to it show up
         * in the bean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String test_id;
            private String test_name;
            private String type;
            private String tinum;
            /**
             * Plain int, so it reads 0 until setStatus runs, and that 0 cannot be told apart from
             * a value explicitly set to zero.
             */
            private int status;

            public String getTest_id() {
                return test_id;
            }

            public void setTest_id(String test_id) {
                this.test_id = test_id;
            }

            public String getTest_name() {
                return test_name;
            }

            public void setTest_name(String test_name) {
                this.test_name = test_name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTinum() {
                return tinum;
            }

            public void setTinum(String tinum) {
                this.tinum = tinum;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
