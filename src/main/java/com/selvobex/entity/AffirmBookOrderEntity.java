/*
 * Holds a response shaped for Gson: a top-level success string and one EntityBean. The EntityBean
 * carries price figures as text, an address block, a list of line items (ShopInfoBean) and a list
 * of usable offers (UsablelistBean). Data only flows in and out through plain getters and setters.
 * No method computes, validates or links values, so totals, discounts and is_address come back
 * exactly as stored. Callers reach everything through getEntity() and must null-check it and each
 * nested object or list, because an absent key leaves that field null.
 */
package com.selvobex.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AffirmBookOrderEntity extends BaseEntity {

    /**
     * Binds the JSON key "success" to successX. The value stays a string, so callers compare its
     * text rather than a boolean.
     */
    @SerializedName("success")
    private String successX;
    /**
     * Null when the response has no entity object, and every nested value is reached through it,
     * so check it first.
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
     * It is a static nested class, so it can be created without an enclosing AffirmBookOrderEntity
     * instance.
     */
    public static class EntityBean {

        /**
         * Primitive ints such as freight, is_address and usable_by_amount read 0 when their key is
         * missing, so a sent 0 cannot be told apart from an absent one.
         */
        private int freight;
        private String goodsid;
        /**
         * Nothing keeps addressInfo and is_address consistent: either can be set without the
         * other, so test the object itself for null before reading it.
         */
        private AddressInfoBean addressInfo;
        private int is_address;
        /**
         * All money amounts are unparsed strings, and nothing here converts, rounds or checks
         * them. An actual_price of "12.50" stays the text "12.50", so callers must parse it before
         * doing arithmetic.
         */
        private String original_price;
        private String actual_price;
        private String instant_reduction_price;
        private String actual_required_amount;
        private String offset_by_amount;
        private int usable_by_amount;
        /**
         * This privilege_id and UsablelistBean.privilege_id are separate strings. Any match
         * between the chosen offer and the listed offers is up to callers.
         */
        private String privilege_id;
        private String privilege_content;
        /**
         * getShopInfo returns this same list, not a copy, so adding or removing items through it
         * changes the bean.
         */
        private List<ShopInfoBean> shopInfo;
        /**
         * This order-level total is stored independently of each ShopInfoBean.totalPrice, and no
         * code here sums the item totals into it.
         */
        private String totalPrice;

        public List<ShopInfoBean> getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(List<ShopInfoBean> shopInfo) {
            this.shopInfo = shopInfo;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        /**
         * Declared after some accessors, but it is still an ordinary field. Under Gson's default
         * naming it binds the key usablelist like the others.
         */
        private List<UsablelistBean> usablelist;

        public int getFreight() {
            return freight;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public AddressInfoBean getAddressInfo() {
            return addressInfo;
        }

        public void setAddressInfo(AddressInfoBean addressInfo) {
            this.addressInfo = addressInfo;
        }

        public int getIs_address() {
            return is_address;
        }

        public void setIs_address(int is_address) {
            this.is_address = is_address;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getActual_price() {
            return actual_price;
        }

        public void setActual_price(String actual_price) {
            this.actual_price = actual_price;
        }

        public String getInstant_reduction_price() {
            return instant_reduction_price;
        }

        public void setInstant_reduction_price(String instant_reduction_price) {
            this.instant_reduction_price = instant_reduction_price;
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

        /**
         * Every address field is a string, including id and province_id, so identifiers must be
         * compared with equals rather than ==.
         */
        public static class AddressInfoBean {

            private String id;
            private String province_id;
            private String receiver_name;
            private String contact_telephone;
            private String receipt_address;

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
         * One offer entry. Flags such as usable, isnew and overdue arrive as strings, so callers
         * test their text rather than a boolean.
         */
        public static class UsablelistBean {

            private String privilege_id;
            private String title;
            private String usable;
            private String date;
            private String content;
            /**
             * The condition and amount texts are kept as received. No method here decides whether
             * an order meets money_condition.
             */
            private String money_condition;
            private String money_info;
            private String discount_info;
            private String isnew;
            private String overdue;
            private String discount;

            public String getPrivilege_id() {
                return privilege_id;
            }

            public void setPrivilege_id(String privilege_id) {
                this.privilege_id = privilege_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDiscount_info() {
                return discount_info;
            }

            public void setDiscount_info(String discount_info) {
                this.discount_info = discount_info;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getMoney_condition() {
                return money_condition;
            }

            public void setMoney_condition(String money_condition) {
                this.money_condition = money_condition;
            }

            public String getMoney_info() {
                return money_info;
            }

            public void setMoney_info(String money_info) {
                this.money_info = money_info;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getUsable() {
                return usable;
            }

            public void setUsable(String usable) {
                this.usable = usable;
            }

            /**
             * Because new is a Java keyword and cannot name a field, the annotation maps the JSON
             * key "new" onto newX. isnew is a separate key with its own field.
             */
            @SerializedName("new")
            private String newX;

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

            public String getOverdue() {
                return overdue;
            }

            public void setOverdue(String overdue) {
                this.overdue = overdue;
            }
        }

        /**
         * In each line item, itemCount is the only int and defaults to 0, while the prices, ids
         * and type fields stay strings exactly as received.
         */
        public static class ShopInfoBean {

            private String id;
            private String name;
            private String image;
            private String unit_price;
            private String original_price;
            private String preferential_price;
            private String type;
            private String payment_amount;
            private String saveState;
            /**
             * If the key is missing, this reads 0, which looks the same as an item sent with a
             * count of 0.
             */
            private int itemCount;
            private String itemId;
            /**
             * This item total is kept apart from unit_price and itemCount, and no method
             * multiplies them. A unit_price of "3" with an itemCount of 2 does not produce "6"
             * here.
             */
            private String totalPrice;
            private String itemType;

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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getPreferential_price() {
                return preferential_price;
            }

            public void setPreferential_price(String preferential_price) {
                this.preferential_price = preferential_price;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPayment_amount() {
                return payment_amount;
            }

            public void setPayment_amount(String payment_amount) {
                this.payment_amount = payment_amount;
            }

            public String getSaveState() {
                return saveState;
            }

            public void setSaveState(String saveState) {
                this.saveState = saveState;
            }

            public int getItemCount() {
                return itemCount;
            }

            public void setItemCount(int itemCount) {
                this.itemCount = itemCount;
            }

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getItemType() {
                return itemType;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }
        }
    }
}
