/*
 * Carries a title and content text pair under one EntityBean; each is stored as set and is null
 * until assigned.
 */
package com.selvobex.entity;

public class SharePopupBean extends BaseEntity {

    /**
     * Callers must null-check this before reading the title or content.
     */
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
    }
}
