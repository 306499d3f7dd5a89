/*
 * Wraps a single url string inside an entity object on top of BaseEntity; read it through
 * getEntity().getUrl(), checking that entity is not null first.
 */
package com.selvobex.entity;

public class BooksWeiMengBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
