/*
 * Models a three-level tree under one entity: a list of CategoryListBean nodes, each holding an
 * ArrayList of ChildBean nodes, each of those holding an ArrayList of ChildTwoBean leaves.
 * Alongside the tree, the entity carries a minute value as text. The first two levels carry a
 * name, a watch_percentage string and an expand flag. Leaves carry name, shortname and cc_video_id
 * strings and an int watch_duration, and have no expand flag or further children. The bean creates
 * none of the child lists, so a caller walking the tree must null-check each level.
 */
package com.selvobex.entity;

import java.util.ArrayList;
import java.util.List;

public class CourseListEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * minute is text, so totals or comparisons built on it need parsing by the caller.
         */
        private String minute;
        private List<CategoryListBean> category_list;

        public String getMinute() {
            return minute;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public List<CategoryListBean> getCategory_list() {
            return category_list;
        }

        public void setCategory_list(List<CategoryListBean> category_list) {
            this.category_list = category_list;
        }

        /**
         * Top-level node; unlike ChildBean it has no id field, so code that needs to identify a
         * category can only go by name or by position in the list.
         */
        public static class CategoryListBean {

            private String name;
            private String watch_percentage;
            /** Local UI state: whether the row is opened in the list. */
            private boolean expand;
            /**
             * child is exposed by reference through getChild, so adding or removing nodes through
             * the returned list changes the tree in place; it stays null until setChild runs.
             */
            private ArrayList<ChildBean> child;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getWatch_percentage() {
                return watch_percentage;
            }

            public void setWatch_percentage(String watch_percentage) {
                this.watch_percentage = watch_percentage;
            }

            public boolean isExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            public ArrayList<ChildBean> getChild() {
                return child;
            }

            public void setChild(ArrayList<ChildBean> child) {
                this.child = child;
            }

            /**
             * Second-level node with its own expand flag, so opening a category and opening one of
             * its children are tracked separately, and nothing in these classes resets one when
             * the other changes.
             */
            public static class ChildBean {

                private String id;
                private String name;
                private String watch_percentage;
                /** Local UI state: whether the row is opened in the list. */
                private boolean expand;
                private ArrayList<ChildTwoBean> child;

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

                public String getWatch_percentage() {
                    return watch_percentage;
                }

                public void setWatch_percentage(String watch_percentage) {
                    this.watch_percentage = watch_percentage;
                }

                public boolean isExpand() {
                    return expand;
                }

                public void setExpand(boolean expand) {
                    this.expand = expand;
                }

                public ArrayList<ChildTwoBean> getChild() {
                    return child;
                }

                public void setChild(ArrayList<ChildTwoBean> child) {
                    this.child = child;
                }

                /**
                 * Leaf node: it holds no expand flag and no child list, so the tree ends here.
                 */
                public static class ChildTwoBean {

                    private String name;
                    private String shortname;
                    /**
                     * cc_video_id is held as text and is not checked for null or emptiness here.
                     */
                    private String cc_video_id;
                    /** Seconds already watched; PlayActivity reads it with getIntExtra. */
                    private int watch_duration;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getShortname() {
                        return shortname;
                    }

                    public void setShortname(String shortname) {
                        this.shortname = shortname;
                    }

                    public String getCc_video_id() {
                        return cc_video_id;
                    }

                    public void setCc_video_id(String cc_video_id) {
                        this.cc_video_id = cc_video_id;
                    }

                    public int getWatch_duration() {
                        return watch_duration;
                    }

                    public void setWatch_duration(int watch_duration) {
                        this.watch_duration = watch_duration;
                    }
                }
            }
        }
    }
}
