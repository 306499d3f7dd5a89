/*
 * Groups product and comment data under one entity. A ProductBean holds names, original_price and
 * current_price, discount text, chapter and promise text, an exhibition_pdf string, gold-coin
 * fields and virtual_buy_number. A CommentBean holds a reply count, label strings and a list of
 * replies. Callers reach each part through getEntity().getProduct() or getEntity().getComment(),
 * either of which can be null until set. Only expire and is_gold are ints and every other product
 * value is a string, so arithmetic on the rest needs parsing first.
 */
package com.selvobex.entity;

import java.util.ArrayList;

public class DetailsEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private ProductBean product;
        private CommentBean comment;

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public CommentBean getComment() {
            return comment;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        /**
         * Plain holder with one field per value; nothing here derives current_price from
         * original_price and discount, so the three are kept consistent only by whoever sets them.
         */
        public static class ProductBean {

            private String id;
            private String product_name;
            private String image;
            /**
             * Prices are strings, so comparing them as text misorders values: "9.00" sorts after
             * "10.00", and a caller must parse before comparing.
             */
            private String original_price;
            private String current_price;
            private String discount;
            private String discount_str;
            private String chapter_str;
            private String product_promise;
            /**
             * product_desc_android is one string, and any markup inside it passes through this
             * class untouched.
             */
            private String product_desc_android;
            private String exhibition_pdf;
            /**
             * expire and is_gold are ints, so both read 0 until set, and a 0 cannot be told apart
             * from a value that was never filled in.
             */
            private int expire;
            private int is_gold;
            /**
             * gold_coin and user_gold are both text, so comparing them numerically means parsing
             * each first; a text comparison would put "120" before "90".
             */
            private String gold_coin;
            private String user_gold;
            /**
             * virtual_buy_number is kept as text like the prices, so it is carried as given, with
             * no formatting or parsing here.
             */
            private String virtual_buy_number;
            private String first_popup;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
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

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getDiscount_str() {
                return discount_str;
            }

            public void setDiscount_str(String discount_str) {
                this.discount_str = discount_str;
            }

            public String getChapter_str() {
                return chapter_str;
            }

            public void setChapter_str(String chapter_str) {
                this.chapter_str = chapter_str;
            }

            public String getProduct_promise() {
                return product_promise;
            }

            public void setProduct_promise(String product_promise) {
                this.product_promise = product_promise;
            }

            public String getProduct_desc_android() {
                return product_desc_android;
            }

            public void setProduct_desc_android(String product_desc_android) {
                this.product_desc_android = product_desc_android;
            }

            public String getExhibition_pdf() {
                return exhibition_pdf;
            }

            public void setExhibition_pdf(String exhibition_pdf) {
                this.exhibition_pdf = exhibition_pdf;
            }

            public int getExpire() {
                return expire;
            }

            public void setExpire(int expire) {
                this.expire = expire;
            }

            public int getIs_gold() {
                return is_gold;
            }

            public void setIs_gold(int is_gold) {
                this.is_gold = is_gold;
            }

            public String getGold_coin() {
                return gold_coin;
            }

            public void setGold_coin(String gold_coin) {
                this.gold_coin = gold_coin;
            }

            public String getUser_gold() {
                return user_gold;
            }

            public void setUser_gold(String user_gold) {
                this.user_gold = user_gold;
            }

            public String getVirtual_buy_number() {
                return virtual_buy_number;
            }

            public void setVirtual_buy_number(String virtual_buy_number) {
                this.virtual_buy_number = virtual_buy_number;
            }

            public String getFirst_popup() {
                return first_popup;
            }

            public void setFirst_popup(String first_popup) {
                this.first_popup = first_popup;
            }
        }

        /**
         * Unlike the comment block in CommentDetailsEntity, this one also carries reply_number and
         * types reply as ArrayList rather than List, so setReply only accepts an ArrayList.
         */
        public static class CommentBean {

            /**
             * reply_number is set independently of reply, so nothing keeps it equal to
             * reply.size(), and a caller showing both may display differing counts.
             */
            private String reply_number;
            private ArrayList<String> label;
            private ArrayList<ReplyBean> reply;

            public String getReply_number() {
                return reply_number;
            }

            public void setReply_number(String reply_number) {
                this.reply_number = reply_number;
            }

            public ArrayList<String> getLabel() {
                return label;
            }

            public void setLabel(ArrayList<String> label) {
                this.label = label;
            }

            public ArrayList<ReplyBean> getReply() {
                return reply;
            }

            public void setReply(ArrayList<ReplyBean> reply) {
                this.reply = reply;
            }

            /**
             * Has the same five string fields as the reply type in CommentDetailsEntity but is a
             * separate class, so a list of one cannot be assigned to the other without copying
             * each field.
             */
            public static class ReplyBean {

                private String role;
                private String user_image;
                private String user_name;
                private String content;
                private String like_num;

                public String getRole() {
                    return role;
                }

                public void setRole(String role) {
                    this.role = role;
                }

                public String getUser_image() {
                    return user_image;
                }

                public void setUser_image(String user_image) {
                    this.user_image = user_image;
                }

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getLike_num() {
                    return like_num;
                }

                public void setLike_num(String like_num) {
                    this.like_num = like_num;
                }
            }
        }
    }
}
