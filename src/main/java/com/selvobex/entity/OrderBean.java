/*
 * Holds a list of orders: OrderBean extends BaseEntity and wraps one EntityBean, whose list holds
 * ListBean orders, and each order carries its own list of CourseTagBean tags. Data is reached only
 * downward through chained getters (getEntity, getList, getCourse_tag, getTag_info). A caller
 * walking down to a tag must guard against null at each level.
 */
package com.selvobex.entity;

import java.util.List;

public class OrderBean extends BaseEntity {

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
             * order_id is a String. Nothing here checks that it is unique across the list, so
             * duplicates are kept as given.
             */
            private String order_id;
            private String product_name;
            private String product_type;
            /**
             * create_time and expire are Strings, kept in whatever format they were set with.
             */
            private String create_time;
            private String expire;
            /**
             * actual_required_amount is a String, so sums or comparisons across orders need
             * parsing. That parsing fails on null or non-numeric text.
             */
            private String actual_required_amount;
            /**
             * payment_status and is_material are flag-like Strings rather than enums or booleans,
             * so any branching on them is by string value.
             */
            private String payment_status;
            private String is_material;
            /**
             * course_tag stores the list reference it is given, so edits to that list after
             * setCourse_tag show through this order.
             */
            private List<CourseTagBean> course_tag;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getActual_required_amount() {
                return actual_required_amount;
            }

            public void setActual_required_amount(String actual_required_amount) {
                this.actual_required_amount = actual_required_amount;
            }

            public String getPayment_status() {
                return payment_status;
            }

            public void setPayment_status(String payment_status) {
                this.payment_status = payment_status;
            }

            public String getIs_material() {
                return is_material;
            }

            public void setIs_material(String is_material) {
                this.is_material = is_material;
            }

            public List<CourseTagBean> getCourse_tag() {
                return course_tag;
            }

            public void setCourse_tag(List<CourseTagBean> course_tag) {
                this.course_tag = course_tag;
            }

            /**
             * Each tag holds only one String, tag_info.
             */
            public static class CourseTagBean {

                private String tag_info;

                public String getTag_info() {
                    return tag_info;
                }

                public void setTag_info(String tag_info) {
                    this.tag_info = tag_info;
                }
            }
        }
    }
}
