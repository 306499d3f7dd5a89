/*
 * Holds a list of entries, each with a title, subtitle, photo, url and time string, inside an
 * entity object on top of BaseEntity. Entries are plain holders; callers reach them through
 * getEntity().getList() and must handle a null entity or list.
 */
package com.selvobex.entity;

import java.util.List;

public class CampaignBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Kept in the order it was set; the class never sorts or filters it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String title;
            private String subtitle;
            private String photo;
            /**
             * Photo and url are plain strings; nothing here checks that they are well-formed
             * addresses.
             */
            private String url;
            /**
             * Time as unparsed text; any ordering by it needs parsing first.
             */
            private String ctime;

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

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }
    }
}
