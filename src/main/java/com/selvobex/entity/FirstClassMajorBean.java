/*
 * Describes a two-level list. The entity holds profession_list, each entry there has a name and a
 * child list, and each child has an id, a name and an int selection flag.
 */
package com.selvobex.entity;

import java.util.List;

public class FirstClassMajorBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<ProfessionListBean> profession_list;

        public List<ProfessionListBean> getProfession_list() {
            return profession_list;
        }

        public void setProfession_list(List<ProfessionListBean> profession_list) {
            this.profession_list = profession_list;
        }

        public static class ProfessionListBean {

            private String name;
            /**
             * May be null or empty; the setter keeps the caller's list reference, so edits to that
             * list appear here.
             */
            private List<ChildBean> child;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            public static class ChildBean {

                /**
                 * The id is a String, and nothing here stops two children from sharing the same
                 * id.
                 */
                private String id;
                private String name;
                /**
                 * is_select is an int that defaults to 0. Nothing here limits selection to one
                 * child, so several children can hold the same value.
                 */
                private int is_select;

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

                public int getIs_select() {
                    return is_select;
                }

                public void setIs_select(int is_select) {
                    this.is_select = is_select;
                }
            }
        }
    }
}
