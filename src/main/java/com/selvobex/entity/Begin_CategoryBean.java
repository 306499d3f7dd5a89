/*
 * Holds a two-level grouping: a list of named groups, each carrying its own list of id-and-name
 * items. Every type is a plain mutable holder with no logic; getters hand back the stored
 * reference and setters replace it without copying, so each list stays null until its setter runs.
 */
package com.selvobex.entity;

import java.util.List;

public class Begin_CategoryBean {

    private List<EntityBean> entity;

    public List<EntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String name;
        /**
         * Null until setCategory_list is called; callers walking the groups must check it before
         * iterating.
         */
        private List<CategoryListBean> category_list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CategoryListBean> getCategory_list() {
            return category_list;
        }

        public void setCategory_list(List<CategoryListBean> category_list) {
            this.category_list = category_list;
        }

        public static class CategoryListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
