/*
 * Models a three-level record result: the outer object holds one EntityBean, whose list groups
 * entries by a date string, and each group holds ChildBean entries carrying identifiers, a score,
 * a cost time and an integer status. Every value is stored exactly as set, with no parsing,
 * defaults or checks. Any nested object or list may be null until it is assigned, so a caller
 * walks entity, then list, then child, checking each level.
 */
package com.selvobex.entity;

import java.util.List;

public class RecordListEntity extends BaseEntity {

    /**
     * Null until setEntity is called, and the grouped list is reachable only through this object.
     */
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
             * Kept as a String, so ordering or comparing groups by date is left to callers.
             */
            private String date;
            private List<ChildBean> child;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            public static class ChildBean {

                private String id;
                private String product_id;
                /**
                 * Score and cost time are text, not numbers, so any arithmetic needs the caller to
                 * parse them first.
                 */
                private String score;
                private String cost_time;
                /**
                 * Primitive int, so it reads 0 when never set, unlike the String fields, which
                 * read null.
                 */
                private int status;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getCost_time() {
                    return cost_time;
                }

                public void setCost_time(String cost_time) {
                    this.cost_time = cost_time;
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
}
