/*
 * Holds one response as a tree of plain mutable objects. The outer bean carries an EntityBean,
 * which groups one AdBean, one ArticleBean and a list of ListBean items. Each member is a private
 * field whose getter and setter read or store it as given, with no checks, defaults or conversion.
 * An unset object or list field reads back as null and an unset int as 0, so a caller walking down
 * from getEntity must check each level for null.
 */
package com.selvobex.entity;

import java.util.List;

/**
 * Adds only the entity field to what BaseEntity declares, and overrides nothing inherited.
 */
public class HomeBooksBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    /**
     * Static nested class, so it is created without an outer instance; any of its three members
     * may be null when never set.
     */
    public static class EntityBean {

        private AdBean ad;
        private ArticleBean article;
        /**
         * The list is kept by reference: setList stores the caller's own list, and changes made
         * through the list that getList returns show up in this bean.
         */
        private List<ListBean> list;

        public AdBean getAd() {
            return ad;
        }

        public void setAd(AdBean ad) {
            this.ad = ad;
        }

        public ArticleBean getArticle() {
            return article;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * AdBean and ArticleBean both have title and url, but they are separate types with no
         * shared parent, so code written for one can't take the other.
         */
        public static class AdBean {

            private String title;
            private String type;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class ArticleBean {

            private String title;
            private String subtitle;
            private String photo;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Prices, counts and flags such as flash_buy are Strings, so any arithmetic or comparison
         * needs the caller to parse them. A value that doesn't parse fails in that caller, not
         * here.
         */
        public static class ListBean {

            private String id;
            /**
             * The field names keep their underscores, and the accessors follow them
             * (getProduct_name), so renaming either changes the property name that any binding by
             * name sees.
             */
            private String product_name;
            private String product_image;
            private String current_price;
            private String original_price;
            private String buy_count;
            private String web_url;
            private String marketState;
            private String flash_buy;
            private String flash_sale_num;
            /**
             * flash_state and privilege_status are ints, unlike the String fields around them.
             * When not set they read 0, so a 0 can't be told from an absent value.
             */
            private int flash_state;
            private int privilege_status;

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

            public String getProduct_image() {
                return product_image;
            }

            public void setProduct_image(String product_image) {
                this.product_image = product_image;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getBuy_count() {
                return buy_count;
            }

            public void setBuy_count(String buy_count) {
                this.buy_count = buy_count;
            }

            public String getWeb_url() {
                return web_url;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }

            public String getMarketState() {
                return marketState;
            }

            public void setMarketState(String marketState) {
                this.marketState = marketState;
            }

            public String getFlash_buy() {
                return flash_buy;
            }

            public void setFlash_buy(String flash_buy) {
                this.flash_buy = flash_buy;
            }

            public String getFlash_sale_num() {
                return flash_sale_num;
            }

            public void setFlash_sale_num(String flash_sale_num) {
                this.flash_sale_num = flash_sale_num;
            }

            public int getFlash_state() {
                return flash_state;
            }

            public void setFlash_state(int flash_state) {
                this.flash_state = flash_state;
            }

            public int getPrivilege_status() {
                return privilege_status;
            }

            public void setPrivilege_status(int privilege_status) {
                this.privilege_status = privilege_status;
            }
        }
    }
}
