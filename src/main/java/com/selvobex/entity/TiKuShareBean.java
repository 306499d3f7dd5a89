/*
 * Bundles the title, content, url and img_url of one share item under entity, all as unchecked
 * Strings that stay null until set.
 */
package com.selvobex.entity;

public class TiKuShareBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String title;
        private String content;
        /**
         * Neither url nor img_url is validated or parsed here. A caller opening or loading them
         * must handle null or malformed text itself.
         */
        private String url;
        private String img_url;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
