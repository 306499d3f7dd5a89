/*
 * Holds a list of id and sectionname pairs: PayTikuListEntity extends BaseEntity and wraps one
 * EntityBean, whose list holds ListBean items.
 */
package com.selvobex.entity;

import java.util.List;

public class PayTikuListEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Both fields are Strings, id included, so matching entries by id is a string
             * comparison. Null means the field was never set.
             */
            private String id;
            private String sectionname;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSectionname() {
                return sectionname;
            }

            public void setSectionname(String sectionname) {
                this.sectionname = sectionname;
            }
        }
    }
}
