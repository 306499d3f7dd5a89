/*
 * Holds a response read with Gson: a success value and an entity with prices, balance, several int
 * flags, a LiveInfoBean with item, address and usablelist details, and lists of
 * ResultGivingDataBean. Gson binds each JSON key to the field of the same name, except successX
 * and newX, whose keys come from @SerializedName. Amounts stay Strings and most flags stay ints
 * exactly as received, and nothing here converts, totals or validates them. Readers go from entity
 * to liveInfo, then to addressInfo or usablelist; any level whose key was absent is null, while
 * absent int fields stay 0.
 */
package com.selvobex.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 直播下单
 */
public class LiveOrderBean extends BaseEntity {

    /**
     * Gson reads and writes the JSON key success into successX, so renaming the field is harmless
     * but changing the annotation value breaks the mapping. The value is a String, so callers test
     * it with string equality rather than as a boolean.
     */
    @SerializedName("success")
    private String successX;
    /**
     * Null when the response has no entity key, so getEntity().getLiveInfo() needs a null check.
     */
    private EntityBean entity;

    public String getSuccessX() {
        return successX;
    }

    public void setSuccessX(String successX) {
        this.successX = successX;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    /**
     * Top-level values of the entity sit here, with item details in liveInfo; no method links or
     * recomputes them, so total_original_price is never derived from original_price.
     */
    public static class EntityBean {

        private LiveInfoBean liveInfo;
        /**
         * Values such as these prices and the balance are Strings; for exact sums parse them with
         * BigDecimal, e.g. new BigDecimal("12.50").subtract(new BigDecimal("2.50")) gives 10.00,
         * whereas doubles can drift, and a blank value throws NumberFormatException at parse time.
         */
        private String original_price;
        private String total_original_price;
        /**
         * is_group and flash_state are ints that stay 0 when their key is absent, so an absent key
         * and an explicit 0 look the same.
         */
        private int is_group;
        private String instant_reduction_price;
        private String app_balance;
        /**
         * app_balance_is_enough is a separate int, not computed from app_balance or any price, so
         * the two can disagree if they arrive that way.
         */
        private int app_balance_is_enough;
        private int flash_state;
        /**
         * With List<?>, Gson has no element type, so it builds its own generic values: JSON
         * objects become maps, arrays become lists and numbers become Double.
         */
        private List<?> package_info;
        /**
         * resultGivingDataType and resultGivingData are filled from separate keys; nothing keeps
         * them the same length or matches an entry to a type.
         */
        private List<String> resultGivingDataType;
        private List<ResultGivingDataBean> resultGivingData;
        private int is_discount_order;
        /**
         * discount_order and is_discount_order are bound from separate keys, so the flag can be
         * nonzero while the object is null, or the reverse.
         */
        private DiscountOrderBean discount_order;

        public LiveInfoBean getLiveInfo() {
            return liveInfo;
        }

        public void setLiveInfo(LiveInfoBean liveInfo) {
            this.liveInfo = liveInfo;
        }

        public int getIs_group() {
            return is_group;
        }

        public void setIs_group(int is_group) {
            this.is_group = is_group;
        }

        public int getFlash_state() {
            return flash_state;
        }

        public void setFlash_state(int flash_state) {
            this.flash_state = flash_state;
        }

        public List<?> getPackage_info() {
            return package_info;
        }

        public void setPackage_info(List<?> package_info) {
            this.package_info = package_info;
        }

        public List<String> getResultGivingDataType() {
            return resultGivingDataType;
        }

        public void setResultGivingDataType(List<String> resultGivingDataType) {
            this.resultGivingDataType = resultGivingDataType;
        }

        public List<ResultGivingDataBean> getResultGivingData() {
            return resultGivingData;
        }

        public void setResultGivingData(List<ResultGivingDataBean> resultGivingData) {
            this.resultGivingData = resultGivingData;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getTotal_original_price() {
            return total_original_price;
        }

        public void setTotal_original_price(String total_original_price) {
            this.total_original_price = total_original_price;
        }

        public String getInstant_reduction_price() {
            return instant_reduction_price;
        }

        public void setInstant_reduction_price(String instant_reduction_price) {
            this.instant_reduction_price = instant_reduction_price;
        }

        public String getApp_balance() {
            return app_balance;
        }

        public void setApp_balance(String app_balance) {
            this.app_balance = app_balance;
        }

        public int getApp_balance_is_enough() {
            return app_balance_is_enough;
        }

        public void setApp_balance_is_enough(int app_balance_is_enough) {
            this.app_balance_is_enough = app_balance_is_enough;
        }

        public DiscountOrderBean getDiscount_order() {
            return discount_order;
        }

        public void setDiscount_order(DiscountOrderBean discount_order) {
            this.discount_order = discount_order;
        }

        public int getIs_discount_order() {
            return is_discount_order;
        }

        public void setIs_discount_order(int is_discount_order) {
            this.is_discount_order = is_discount_order;
        }

        public static class DiscountOrderBean {

        }

        /**
         * Item and payment details for the entity; every field maps one JSON key, and none is
         * computed from another.
         */
        public static class LiveInfoBean {

            private String name;
            private String title;
            private String image;
            /**
             * price and totalPrice are separate Strings; totalPrice is not computed from price
             * here, so a caller wanting a sum must parse each value.
             */
            private String price;
            private String yunfei;
            private String itemType;
            /**
             * addressInfo is null when its key is absent, regardless of the int is_address flag,
             * so a caller should null-check it even when is_address is set.
             */
            private AddressInfoBean addressInfo;
            private String totalPrice;
            /**
             * actual_required_amount and offset_by_amount are Strings while usable_by_amount is an
             * int, so combining them means parsing the first two; none of them is derived here.
             */
            private String actual_required_amount;
            private String offset_by_amount;
            private int usable_by_amount;
            /**
             * privilege_id and privilege_content are set independently, and the bean does not look
             * either of them up from usablelist.
             */
            private String privilege_id;
            private String privilege_content;
            private int is_address;
            /**
             * The getter returns the stored list itself and the setter keeps the caller's list
             * without copying, so changes made through either reference are shared.
             */
            private List<UsablelistBean> usablelist;
            /**
             * is_show_protocol is a String, unlike the int is_address, so a check on it needs
             * String.equals rather than ==, which compares references.
             */
            private String is_show_protocol;
            private String protocol_url;


            public String getIs_show_protocol() {
                return is_show_protocol;
            }

            public void setIs_show_protocol(String is_show_protocol) {
                this.is_show_protocol = is_show_protocol;
            }

            public String getProtocol_url() {
                return protocol_url;
            }

            public void setProtocol_url(String protocol_url) {
                this.protocol_url = protocol_url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getYunfei() {
                return yunfei;
            }

            public void setYunfei(String yunfei) {
                this.yunfei = yunfei;
            }

            public String getItemType() {
                return itemType;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public AddressInfoBean getAddressInfo() {
                return addressInfo;
            }

            public void setAddressInfo(AddressInfoBean addressInfo) {
                this.addressInfo = addressInfo;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public List<UsablelistBean> getUsablelist() {
                return usablelist;
            }

            public void setUsablelist(List<UsablelistBean> usablelist) {
                this.usablelist = usablelist;
            }

            public String getActual_required_amount() {
                return actual_required_amount;
            }

            public void setActual_required_amount(String actual_required_amount) {
                this.actual_required_amount = actual_required_amount;
            }

            public String getOffset_by_amount() {
                return offset_by_amount;
            }

            public void setOffset_by_amount(String offset_by_amount) {
                this.offset_by_amount = offset_by_amount;
            }

            public int getUsable_by_amount() {
                return usable_by_amount;
            }

            public void setUsable_by_amount(int usable_by_amount) {
                this.usable_by_amount = usable_by_amount;
            }

            public String getPrivilege_id() {
                return privilege_id;
            }

            public void setPrivilege_id(String privilege_id) {
                this.privilege_id = privilege_id;
            }

            public String getPrivilege_content() {
                return privilege_content;
            }

            public void setPrivilege_content(String privilege_content) {
                this.privilege_content = privilege_content;
            }

            public int getIs_address() {
                return is_address;
            }

            public void setIs_address(int is_address) {
                this.is_address = is_address;
            }

            /**
             * Address record; id and province_id are Strings, so any leading zeros or non-digit
             * text survive unchanged.
             */
            public static class AddressInfoBean {

                private String id;
                private String receipt_address;
                /**
                 * The telephone number is kept as a String, so a leading zero or plus sign is not
                 * lost as it would be in a number type.
                 */
                private String contact_telephone;
                private String receiver_name;
                private String province_id;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getProvince_id() {
                    return province_id;
                }

                public void setProvince_id(String province_id) {
                    this.province_id = province_id;
                }

                public String getReceiver_name() {
                    return receiver_name;
                }

                public void setReceiver_name(String receiver_name) {
                    this.receiver_name = receiver_name;
                }

                public String getContact_telephone() {
                    return contact_telephone;
                }

                public void setContact_telephone(String contact_telephone) {
                    this.contact_telephone = contact_telephone;
                }

                public String getReceipt_address() {
                    return receipt_address;
                }

                public void setReceipt_address(String receipt_address) {
                    this.receipt_address = receipt_address;
                }
            }

            /**
             * One entry of usablelist; every value, including dates and money, is a String, so
             * ordering or comparing entries needs parsing first.
             */
            public static class UsablelistBean {

                private String title;
                private String discount_info;
                private String usable;
                @SerializedName("new")
                private String newX;
                /**
                 * isnew binds to its own key, isnew, and is separate from newX; the bean does not
                 * reconcile the two.
                 */
                private String isnew;
                /**
                 * date and overdue are raw Strings; nothing here parses them or checks one against
                 * the other.
                 */
                private String date;
                private String overdue;
                private String discount;
                /**
                 * This privilege_id is a separate field from the one in LiveInfoBean, and nothing
                 * here copies a chosen entry's id into it.
                 */
                private String privilege_id;
                private String money_info;
                private String money_condition;
                private String content;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDiscount_info() {
                    return discount_info;
                }

                public void setDiscount_info(String discount_info) {
                    this.discount_info = discount_info;
                }

                public String getUsable() {
                    return usable;
                }

                public void setUsable(String usable) {
                    this.usable = usable;
                }

                public String getNewX() {
                    return newX;
                }

                public void setNewX(String newX) {
                    this.newX = newX;
                }

                public String getIsnew() {
                    return isnew;
                }

                public void setIsnew(String isnew) {
                    this.isnew = isnew;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getOverdue() {
                    return overdue;
                }

                public void setOverdue(String overdue) {
                    this.overdue = overdue;
                }

                public String getDiscount() {
                    return discount;
                }

                public void setDiscount(String discount) {
                    this.discount = discount;
                }

                public String getPrivilege_id() {
                    return privilege_id;
                }

                public void setPrivilege_id(String privilege_id) {
                    this.privilege_id = privilege_id;
                }

                public String getMoney_info() {
                    return money_info;
                }

                public void setMoney_info(String money_info) {
                    this.money_info = money_info;
                }

                public String getMoney_condition() {
                    return money_condition;
                }

                public void setMoney_condition(String money_condition) {
                    this.money_condition = money_condition;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }

        /**
         * One element of resultGivingData; count is an int that reads 0 when its key is absent,
         * and type is free text.
         */
        public static class ResultGivingDataBean {

            private String id;
            private String name;
            private int count;
            private String type;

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

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
