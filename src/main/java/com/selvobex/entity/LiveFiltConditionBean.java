/*
 * Holds a response whose entity is a list rather than a single object. Each EntityBean holds a
 * OneBean and a TwoBean, and each of those holds a list of list_id/list_name pairs. The two pair
 * types have the same fields but are separate classes, so code written for one list can't take the
 * other without copying.
 */
package com.selvobex.entity;

import java.util.List;

public class LiveFiltConditionBean extends BaseEntity {

    /**
     * Because entity is a List, callers index into it, as in getEntity().get(0). An empty list
     * makes get(0) throw IndexOutOfBoundsException, and an unset field returns null.
     */
    private List<EntityBean> entity;

    public List<EntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private OneBean one;
        private TwoBean two;

        public OneBean getOne() {
            return one;
        }

        public void setOne(OneBean one) {
            this.one = one;
        }

        public TwoBean getTwo() {
            return two;
        }

        public void setTwo(TwoBean two) {
            this.two = two;
        }

        public static class OneBean {

            private List<TypeDataBean> type_data;

            public List<TypeDataBean> getType_data() {
                return type_data;
            }

            public void setType_data(List<TypeDataBean> type_data) {
                this.type_data = type_data;
            }

            public static class TypeDataBean {

                private String list_id;
                private String list_name;

                public String getList_id() {
                    return list_id;
                }

                public void setList_id(String list_id) {
                    this.list_id = list_id;
                }

                public String getList_name() {
                    return list_name;
                }

                public void setList_name(String list_name) {
                    this.list_name = list_name;
                }
            }
        }

        public static class TwoBean {

            private List<TypeDataBeanX> type_data;

            public List<TypeDataBeanX> getType_data() {
                return type_data;
            }

            public void setType_data(List<TypeDataBeanX> type_data) {
                this.type_data = type_data;
            }

            /**
             * Mirrors TypeDataBean field for field, but a change to one class isn't picked up by
             * the other, so keeping them alike means editing both.
             */
            public static class TypeDataBeanX {

                private String list_id;
                private String list_name;

                public String getList_id() {
                    return list_id;
                }

                public void setList_id(String list_id) {
                    this.list_id = list_id;
                }

                public String getList_name() {
                    return list_name;
                }

                public void setList_name(String list_name) {
                    this.list_name = list_name;
                }
            }
        }
    }
}
