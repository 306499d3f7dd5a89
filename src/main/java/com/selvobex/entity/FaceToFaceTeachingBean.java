/*
 * Describes a result that lists goods, nested as entity, then list, then ListBean. Each item has a
 * name, an image reference, an end-time string and a web address. All four item fields are Strings
 * kept exactly as they were set.
 */
package com.selvobex.entity;

import java.util.List;

public class FaceToFaceTeachingBean extends BaseEntity {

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

            private String goods_name;
            private String image;
            /**
             * etime is a String rather than a date type, so comparing or formatting the time means
             * parsing it first; null means it was never set.
             */
            private String etime;
            private String web_url;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getEtime() {
                return etime;
            }

            public void setEtime(String etime) {
                this.etime = etime;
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
