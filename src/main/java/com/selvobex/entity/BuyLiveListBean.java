/*
 * Models a list of entries nested three levels: the outer object holds an entity, the entity holds
 * a list object, and that object holds the actual List of entries. Each entry has a product id and
 * name, start and end time strings, and an int learn status. Reaching the entries takes
 * getEntity().getList().getList(), and each link is null until its setter runs.
 */
package com.selvobex.entity;

import java.util.List;

public class BuyLiveListBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * The outer list field is one ListBean object; this inner list is the real collection,
             * holding ListBeanX entries.
             */
            private List<ListBeanX> list;

            public List<ListBeanX> getList() {
                return list;
            }

            public void setList(List<ListBeanX> list) {
                this.list = list;
            }

            public static class ListBeanX {

                private String product_id;
                private String product_name;
                /**
                 * Start and end times are plain strings with no format enforced here, so any
                 * comparison between them requires parsing by the caller.
                 */
                private String start_time;
                private String end_time;
                /**
                 * Primitive int, so it reads 0 when never set.
                 */
                private int learn_status;

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                public String getStart_time() {
                    return start_time;
                }

                public void setStart_time(String start_time) {
                    this.start_time = start_time;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public void setEnd_time(String end_time) {
                    this.end_time = end_time;
                }

                public int getLearn_status() {
                    return learn_status;
                }

                public void setLearn_status(int learn_status) {
                    this.learn_status = learn_status;
                }
            }
        }
    }
}
