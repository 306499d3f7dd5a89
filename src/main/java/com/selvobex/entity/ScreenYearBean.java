/*
 * Wraps a list of year entries under one EntityBean; each entry holds just a year string, stored
 * as set.
 */
package com.selvobex.entity;

import java.util.List;

public class ScreenYearBean extends BaseEntity {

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
             * As a String, natural ordering is lexical, which matches numeric order only when all
             * years have the same digit count.
             */
            private String year;

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }
        }
    }
}
