/*
 * Models a two-level list of named groups, each with an id, an int unlock status, a watch
 * percentage string and child entries that carry a short name, a times string and their own watch
 * percentage. Everything sits in an entity on top of BaseEntity and is reached through
 * getEntity().getList() and then each group's getChild(). No field is derived from another, and
 * nothing is defaulted.
 */
package com.selvobex.entity;

import java.util.List;

public class ChapterClassBean extends BaseEntity {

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

            private String id;
            private String name;
            /**
             * Primitive int, so an unset value reads 0.
             */
            private int unlock_status;
            /**
             * The group's percentage is stored independently of its children's percentages; it is
             * not averaged from them here.
             */
            private String watch_percentage;
            private List<ChildBean> child;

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

            public int getUnlock_status() {
                return unlock_status;
            }

            public void setUnlock_status(int unlock_status) {
                this.unlock_status = unlock_status;
            }

            public String getWatch_percentage() {
                return watch_percentage;
            }

            public void setWatch_percentage(String watch_percentage) {
                this.watch_percentage = watch_percentage;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            public static class ChildBean {

                private String shortname;
                /**
                 * Kept as text; the class attaches no unit or format to it.
                 */
                private String times;
                /**
                 * Same name as the group field but a separate value; as a string, showing 75
                 * percent or comparing 40 against 75 requires parsing first.
                 */
                private String watch_percentage;

                public String getShortname() {
                    return shortname;
                }

                public void setShortname(String shortname) {
                    this.shortname = shortname;
                }

                public String getTimes() {
                    return times;
                }

                public void setTimes(String times) {
                    this.times = times;
                }

                public String getWatch_percentage() {
                    return watch_percentage;
                }

                public void setWatch_percentage(String watch_percentage) {
                    this.watch_percentage = watch_percentage;
                }
            }
        }
    }
}
