/*
 * Uses the same three-level shape as the other list holders: MianShouBean extends BaseEntity and
 * wraps one EntityBean, whose list holds ListBean items of name, number, two prices and a web_url.
 * Nothing is computed; every getter returns exactly what the matching setter last stored, or null.
 */
package com.selvobex.entity;

import java.util.List;

public class MianShouBean extends BaseEntity {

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

            private String name;
            private String number;
            /**
             * Both prices are Strings, so any arithmetic or comparison between current_price and
             * original_price needs parsing by the caller. That parsing fails on null or
             * non-numeric text.
             */
            private String current_price;
            private String original_price;
            private String web_url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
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

            public String getWeb_url() {
                return web_url;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }
        }
    }
}
