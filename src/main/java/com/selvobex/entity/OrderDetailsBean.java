/*
 * Holds one order's detail rather than a list: OrderDetailsBean extends BaseEntity and wraps an
 * EntityBean with a single InfoBean. InfoBean carries amounts, receiver and contract fields, a
 * logistics String and a list of DetailsBean line items, each of which owns a list of GiveBean
 * entries. Callers go getEntity, getInfo, then either a field getter or getDetails and getGive.
 * They must check null at each step, since every reference field starts null.
 * LogisticsBean.ListBean sits beside these as a separate status and time pair.
 */
package com.selvobex.entity;

import java.util.List;

public class OrderDetailsBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Holds a single InfoBean, not a list; it is null until setInfo is called.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {

            private String order_id;
            private String payment_status;
            private String expire;
            /**
             * actual_required_amount, total_payable_amount and order_jifen_money are all Strings,
             * so combining them needs the caller to parse each. This class does no arithmetic and
             * enforces no relation between them.
             */
            private String actual_required_amount;
            private String total_payable_amount;
            private String order_jifen_money;
            /**
             * receiver_name, contact_mobile and address are stored exactly as set, with no format
             * or presence check.
             */
            private String receiver_name;
            private String contact_mobile;
            private String address;
            /**
             * is_gold, is_material and is_show_contract are String flags and read null when unset.
             */
            private String is_gold;
            private String is_material;
            private String is_show_contract;
            /**
             * is_sign_contract, is_this_year and read_contract are ints instead. Unlike the String
             * flags above, they read 0 when unset and cannot be told apart from an explicit 0.
             */
            private int is_sign_contract;
            private int is_this_year;
            private int read_contract;
            /**
             * logistics is held as a plain String.
             */
            private String logistics;
            /**
             * details keeps the list reference it is given, so adding to or clearing that list
             * elsewhere changes what getDetails returns.
             */
            private List<DetailsBean> details;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getPayment_status() {
                return payment_status;
            }

            public void setPayment_status(String payment_status) {
                this.payment_status = payment_status;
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

            public String getTotal_payable_amount() {
                return total_payable_amount;
            }

            public void setTotal_payable_amount(String total_payable_amount) {
                this.total_payable_amount = total_payable_amount;
            }

            public String getOrder_jifen_money() {
                return order_jifen_money;
            }

            public void setOrder_jifen_money(String order_jifen_money) {
                this.order_jifen_money = order_jifen_money;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public void setReceiver_name(String receiver_name) {
                this.receiver_name = receiver_name;
            }

            public String getContact_mobile() {
                return contact_mobile;
            }

            public void setContact_mobile(String contact_mobile) {
                this.contact_mobile = contact_mobile;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getIs_gold() {
                return is_gold;
            }

            public void setIs_gold(String is_gold) {
                this.is_gold = is_gold;
            }

            public String getIs_material() {
                return is_material;
            }

            public void setIs_material(String is_material) {
                this.is_material = is_material;
            }

            public String getIs_show_contract() {
                return is_show_contract;
            }

            public void setIs_show_contract(String is_show_contract) {
                this.is_show_contract = is_show_contract;
            }

            public int getIs_sign_contract() {
                return is_sign_contract;
            }

            public void setIs_sign_contract(int is_sign_contract) {
                this.is_sign_contract = is_sign_contract;
            }

            public int getIs_this_year() {
                return is_this_year;
            }

            public void setIs_this_year(int is_this_year) {
                this.is_this_year = is_this_year;
            }

            public int getRead_contract() {
                return read_contract;
            }

            public void setRead_contract(int read_contract) {
                this.read_contract = read_contract;
            }

            public String getLogistics() {
                return logistics;
            }

            public void setLogistics(String logistics) {
                this.logistics = logistics;
            }

            public List<DetailsBean> getDetails() {
                return details;
            }

            public void setDetails(List<DetailsBean> details) {
                this.details = details;
            }

            /**
             * Holds one line item of the order. Every field is a String, including item_count, so
             * using the count as a number needs parsing.
             */
            public static class DetailsBean {

                private String item_name;
                private String item_count;
                private String product_type_name;
                /**
                 * create_order_time is stored per line item, so different items may carry
                 * different values.
                 */
                private String create_order_time;
                /**
                 * give is a per-item list, so an order with several items can carry a separate
                 * give list for each.
                 */
                private List<GiveBean> give;

                public String getItem_name() {
                    return item_name;
                }

                public void setItem_name(String item_name) {
                    this.item_name = item_name;
                }

                public String getItem_count() {
                    return item_count;
                }

                public void setItem_count(String item_count) {
                    this.item_count = item_count;
                }

                public String getProduct_type_name() {
                    return product_type_name;
                }

                public void setProduct_type_name(String product_type_name) {
                    this.product_type_name = product_type_name;
                }

                public String getCreate_order_time() {
                    return create_order_time;
                }

                public void setCreate_order_time(String create_order_time) {
                    this.create_order_time = create_order_time;
                }

                public List<GiveBean> getGive() {
                    return give;
                }

                public void setGive(List<GiveBean> give) {
                    this.give = give;
                }

                /**
                 * Each entry holds one give_string and nothing else.
                 */
                public static class GiveBean {

                    private String give_string;

                    public String getGive_string() {
                        return give_string;
                    }

                    public void setGive_string(String give_string) {
                        this.give_string = give_string;
                    }
                }
            }

            /**
             * LogisticsBean declares no fields of its own; it only nests ListBean, which is
             * reached as InfoBean.LogisticsBean.ListBean.
             */
            public static class LogisticsBean {

                public static class ListBean {

                    /**
                     * status and time are both Strings kept as set, and time has no parsed form
                     * here.
                     */
                    private String status;
                    private String time;

                    public String getStatus() {
                        return status;
                    }

                    public void setStatus(String status) {
                        this.status = status;
                    }

                    public String getTime() {
                        return time;
                    }

                    public void setTime(String time) {
                        this.time = time;
                    }
                }
            }
        }
    }
}
