/*
 * Holds a single n_extras object with id, title and type Strings behind plain accessors. Unlike
 * the beans that extend BaseEntity, it carries nothing beyond these fields.
 */
package com.selvobex.entity;

public class JPushBean {

    /**
     * Stays null until set, so getN_extras().getId() throws NullPointerException on a fresh bean.
     */
    private NExtrasBean n_extras;

    public NExtrasBean getN_extras() {
        return n_extras;
    }

    public void setN_extras(NExtrasBean n_extras) {
        this.n_extras = n_extras;
    }

    public static class NExtrasBean {

        private String id;
        private String title;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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
    }
}
