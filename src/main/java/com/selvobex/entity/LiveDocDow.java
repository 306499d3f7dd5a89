/*
 * Holds an EntityBean with a single download_link String behind plain accessors, with no URL
 * check; an unset link reads null.
 */
package com.selvobex.entity;

public class LiveDocDow extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String download_link;

        public String getDownload_link() {
            return download_link;
        }

        public void setDownload_link(String download_link) {
            this.download_link = download_link;
        }
    }
}
