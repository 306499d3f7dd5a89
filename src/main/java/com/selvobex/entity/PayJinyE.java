/*
 * Holds a JSON response read through Gson: a top-level entity object and a success string, with
 * EntityBean nesting price strings, an optional discount order and item details. The item details
 * carry an address and a list of usable entries, and EntityBean also holds lists of given books,
 * packages, group-booking entries and given live items. Every class here is a plain holder:
 * setters store the value, getters return the same reference, and no method checks or converts
 * anything. Prices and most times are Strings, so any arithmetic needs the caller to parse them
 * first. Absent keys leave object fields null and int fields 0.
 */
package com.selvobex.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level response object; on top of whatever BaseEntity supplies it adds only entity and
 * successX, each written only through its setter.
 */
public class PayJinyE extends BaseEntity {

    /**
     * Null when the response has no entity key, so callers null-check getEntity() before reaching
     * into EntityBean; Gson fills it from a nested JSON object.
     */
    private EntityBean entity;
    /**
     * The annotation binds the JSON key "success", so successX can be renamed freely while
     * changing the annotation value breaks the mapping; as a String it receives a JSON true or 1
     * as the text "true" or "1".
     */
    @SerializedName("success")
    private String successX;

    /**
     * Returns the stored reference, not a copy, so changes made through it are seen by every
     * holder of this response.
     */
    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public String getSuccessX() {
        return successX;
    }

    public void setSuccessX(String successX) {
        this.successX = successX;
    }

    public static class EntityBean {
        /**
         * A single String, while groupBookingInfo below is a list; nothing in this class ties this
         * id to any entry of that list.
         */
        private String joinBookingId;
        /**
         * LiveInfoBean also declares offset_by_amount; the two are separate fields filled from
         * separate keys, so reading one says nothing about the other.
         */
        private String offset_by_amount;
        private LiveInfoBean liveInfo;
        /**
         * Prices are Strings, so callers parse them before adding or comparing, and handle null
         * when the key is missing and a parse failure when the text is not numeric.
         */
        private String original_price;
        private String total_original_price;
        private String instant_reduction_price;
        /**
         * Null when its key is absent, independently of is_discount_order below, since no code
         * here keeps the two consistent.
         */
        private Discount_order discount_order;
        /**
         * Primitive int, so a missing key leaves 0 rather than null; non-numeric text or a value
         * beyond the int range makes the Gson parse throw.
         */
        private  int is_discount_order;
        /**
         * Each list is null when its key is missing and empty when the JSON array is empty, so
         * callers need both checks before iterating.
         */
        private List<Giving_Book>  giving_book;
        private List<Package_infoBean> package_info;
        private List<GroupBookingInfoBean> groupBookingInfo;
        private List<Giving_liveBean> giving_live;

        public String getOffset_by_amount() {
            return offset_by_amount;
        }

        public void setOffset_by_amount(String offset_by_amount) {
            this.offset_by_amount = offset_by_amount;
        }

        public List<Giving_Book> getGiving_book() {
            return giving_book;
        }

        public void setGiving_book(List<Giving_Book> giving_book) {
            this.giving_book = giving_book;
        }
        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }    public String getTotal_original_price() {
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
        /**
         * Returns 0 both when the JSON held 0 and when the key was absent; the two cases can't be
         * told apart from here.
         */
        public int getIs_discount_order() {
            return is_discount_order;
        }

        public void setIs_discount_order(int is_discount_order) {
            this.is_discount_order = is_discount_order;
        }

        /**
         * May return null, so check it before calling any Discount_order getter.
         */
        public Discount_order getDiscount_order() {
            return discount_order;
        }

        public void setDiscount_order(Discount_order discount_order) {
            this.discount_order = discount_order;
        }
        public List<Package_infoBean> getPackage_info() {
            return package_info;
        }

        public void setPackage_info(List<Package_infoBean> package_info) {
            this.package_info = package_info;
        }

        public List<Giving_liveBean> getGiving_live() {
            return giving_live;
        }

        public void setGiving_live(List<Giving_liveBean> giving_live) {
            this.giving_live = giving_live;
        }

        public List<GroupBookingInfoBean> getGroupBookingInfo() {
            return groupBookingInfo;
        }

        public void setGroupBookingInfo(List<GroupBookingInfoBean> groupBookingInfo) {
            this.groupBookingInfo = groupBookingInfo;
        }

        public String getJoinBookingId() {
            return joinBookingId;
        }

        public void setJoinBookingId(String joinBookingId) {
            this.joinBookingId = joinBookingId;
        }

        public LiveInfoBean getLiveInfo() {
            return liveInfo;
        }

        public void setLiveInfo(LiveInfoBean liveInfo) {
            this.liveInfo = liveInfo;
        }

        /**
         * One group-booking entry. Every field, counts and times included, is a String, so
         * comparing booking_end_time with now_time, or booking_num with booking_restrict_num,
         * needs parsing by the caller. Plain string comparison matches numeric order only when
         * both digit strings have the same length: "9" sorts after "10".
         */
        public static class GroupBookingInfoBean {

            private String id;
            private String booking_product_id;
            private String booking_product_type;
            private String booking_price;
            private String booking_num;
            private String booking_restrict_num;
            private String booking_valid_time;
            private String booking_end_time;
            /**
             * Arrives with each entry from the JSON rather than from the device clock, and nothing
             * here refreshes it after parsing.
             */
            private String now_time;

            public String getBooking_end_time() {
                return booking_end_time;
            }

            public void setBooking_end_time(String booking_end_time) {
                this.booking_end_time = booking_end_time;
            }

            public String getBooking_num() {
                return booking_num;
            }

            public void setBooking_num(String booking_num) {
                this.booking_num = booking_num;
            }

            public String getBooking_price() {
                return booking_price;
            }

            public void setBooking_price(String booking_price) {
                this.booking_price = booking_price;
            }

            public String getBooking_product_id() {
                return booking_product_id;
            }

            public void setBooking_product_id(String booking_product_id) {
                this.booking_product_id = booking_product_id;
            }

            public String getBooking_product_type() {
                return booking_product_type;
            }

            public void setBooking_product_type(String booking_product_type) {
                this.booking_product_type = booking_product_type;
            }

            public String getBooking_restrict_num() {
                return booking_restrict_num;
            }

            public void setBooking_restrict_num(String booking_restrict_num) {
                this.booking_restrict_num = booking_restrict_num;
            }

            public String getBooking_valid_time() {
                return booking_valid_time;
            }

            public void setBooking_valid_time(String booking_valid_time) {
                this.booking_valid_time = booking_valid_time;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNow_time() {
                return now_time;
            }

            public void setNow_time(String now_time) {
                this.now_time = now_time;
            }
        }

        /**
         * One given live item. Unlike Giving_Book, its count is an int, so a missing itemCount
         * reads as 0 while a missing price still reads as null.
         */
        public static class Giving_liveBean {

            private String itemId;
            private String itemType;
            private String itemName;
            private String itemPicture;
            /**
             * Defaults to 0 when absent; text such as "two" can't be read as an int, so Gson
             * throws and the whole parse fails.
             */
            private int itemCount;
            private String originalPrice;
            private String currentPrice;
            private String source;
            /**
             * Held as one String rather than a list; any splitting of it is left to the caller.
             */
            private String item_child_ids;

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getItemType() {
                return itemType;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getItemPicture() {
                return itemPicture;
            }

            public void setItemPicture(String itemPicture) {
                this.itemPicture = itemPicture;
            }

            public int getItemCount() {
                return itemCount;
            }

            public void setItemCount(int itemCount) {
                this.itemCount = itemCount;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(String currentPrice) {
                this.currentPrice = currentPrice;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getItem_child_ids() {
                return item_child_ids;
            }

            public void setItem_child_ids(String item_child_ids) {
                this.item_child_ids = item_child_ids;
            }
        }

        /**
         * One given book. count and original_price stay Strings, so totals need parsing, and type
         * is kept as raw text with no checks.
         */
        public static class Giving_Book {

            private String id;
            private String name;
            private String count;
            private String type;
            private String original_price;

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

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }
        }
        /**
         * Order details nested in EntityBean, with flags of mixed types: is_show_contract is a
         * String while is_sign_contract and is_show_preview are ints. The String flag is compared
         * with equals(), not ==, and the int flags read 0 when absent.
         */
        public static class Discount_order {

            private String order_id;
            private String create_time;
            /**
             * Shares its key name with LiveInfoBean.actual_required_amount but is a separate
             * field; the caller picks which of the two to use.
             */
            private String actual_required_amount;
            /**
             * An int, so a missing key gives 0; the number is kept in whatever unit the JSON
             * sends, with no conversion here.
             */
            private int expired_time;
            private int is_show_preview;
            private int is_sign_contract;
            private String is_show_contract;

            public String getIs_show_contract() {
                return is_show_contract;
            }

            public void setIs_show_contract(String is_show_contract) {
                this.is_show_contract = is_show_contract;
            }  public int getIs_sign_contract() {
                return is_sign_contract;
            }

            public void setIs_sign_contract(int is_sign_contract) {
                this.is_sign_contract = is_sign_contract;
            }  public int getIs_show_preview() {
                return is_show_preview;
            }

            public void setIs_show_preview(int is_show_preview) {
                this.is_show_preview = is_show_preview;
            }
            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getActual_required_amount() {
                return actual_required_amount;
            }

            public void setActual_required_amount(String actual_required_amount) {
                this.actual_required_amount = actual_required_amount;
            }

            public int getExpired_time() {
                return expired_time;
            }

            public void setExpired_time(int expired_time) {
                this.expired_time = expired_time;
            }
        }

        /**
         * Item details with price text, an optional address and a list of usable entries.
         * is_address is its only int, so it reads 0 when absent, and addressInfo is null whenever
         * its key is missing, whatever is_address holds.
         */
        public static class LiveInfoBean {

            private String name;
            private String image;
            private String itemType;
            private String price;
            private String yunfei;
            private String title;
            private String offset_by_amount;
            /**
             * UsablelistBean also has a privilege_id key; nothing in this class matches the two,
             * so any matching logic sits with the caller.
             */
            private String privilege_id;
            private String actual_required_amount;
            /**
             * A String, unlike the int is_address, so a JSON 1 arrives as "1" and is compared as
             * text.
             */
            private String is_show_protocol;
            private String protocol_url;
            private int is_address;
            private AddressInfoBean addressInfo;
            /**
             * Follows the same null-versus-empty rule as the lists in EntityBean.
             */
            private List<UsablelistBean> usablelist;
            private String privilege_content;

            public String getPrivilege_content() {
                return privilege_content;
            }

            public void setPrivilege_content(String privilege_content) {
                this.privilege_content = privilege_content;
            }  public String getIs_show_protocol() {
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
            public int getIs_address() {
                return is_address;
            }

            public void setIs_address(int is_address) {
                this.is_address = is_address;
            }

            public String getActual_required_amount() {
                return actual_required_amount;
            }

            public void setActual_required_amount(String actual_required_amount) {
                this.actual_required_amount = actual_required_amount;
            }
            public AddressInfoBean getAddressInfo() {
                return addressInfo;
            }

            public void setAddressInfo(AddressInfoBean addressInfo) {
                this.addressInfo = addressInfo;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getItemType() {
                return itemType;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOffset_by_amount() {
                return offset_by_amount;
            }

            public void setOffset_by_amount(String offset_by_amount) {
                this.offset_by_amount = offset_by_amount;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }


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

            public String getYunfei() {
                return yunfei;
            }

            public void setYunfei(String yunfei) {
                this.yunfei = yunfei;
            }      public List<UsablelistBean> getUsablelist() {
                return usablelist;
            }

            public void setUsablelist(List<UsablelistBean> usablelist) {
                this.usablelist = usablelist;
            }
            /**
             * Address nested in LiveInfoBean. All five fields are Strings, ids included, and each
             * is null when its key is absent.
             */
            public static class AddressInfoBean {

                private String id;
                private String province_id;
                private String receipt_address;
                private String contact_telephone;
                private String receiver_name;
                public String getContact_telephone() {
                    return contact_telephone;
                }

                public void setContact_telephone(String contact_telephone) {
                    this.contact_telephone = contact_telephone;
                }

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

                public String getReceipt_address() {
                    return receipt_address;
                }

                public void setReceipt_address(String receipt_address) {
                    this.receipt_address = receipt_address;
                }

                public String getReceiver_name() {
                    return receiver_name;
                }

                public void setReceiver_name(String receiver_name) {
                    this.receiver_name = receiver_name;
                }
            }
            /**
             * One entry of LiveInfoBean.usablelist.
             */
            public static class UsablelistBean {

                private String content;
                /**
                 * new is a Java keyword and can't be a field name, so the annotation binds the
                 * JSON key "new" to newX; without it newX stays null.
                 */
                @SerializedName("new")
                private String newX;
                /**
                 * money_condition, discount and usable are kept as text; treating them as numbers
                 * or flags needs parsing by the caller.
                 */
                private String money_condition;
                private String privilege_id;
                private String title;
                private String date;
                private String discount;
                private String discount_info;
                private String usable;

                public String getUsable() {
                    return usable;
                }

                public void setUsable(String usable) {
                    this.usable = usable;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getNewX() {
                    return newX;
                }

                public void setNewX(String newX) {
                    this.newX = newX;
                }

                public String getMoney_condition() {
                    return money_condition;
                }

                public void setMoney_condition(String money_condition) {
                    this.money_condition = money_condition;
                }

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

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getDiscount() {
                    return discount;
                }

                public void setDiscount(String discount) {
                    this.discount = discount;
                }

                public String getDiscount_info() {
                    return discount_info;
                }

                public void setDiscount_info(String discount_info) {
                    this.discount_info = discount_info;
                }
            }
        }

        /**
         * One package entry. It has the same four fields as Giving_Book minus type, but it is a
         * separate class, so values move between the two only by copying each field.
         */
        public static class Package_infoBean {
            private String id;
            private String name;
            private String count;
            /**
             * A String like the other prices here, and null when its key is missing.
             */
            private String original_price;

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

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }
        }

    }
}
