/*
 * Describes a result that carries a list of entries, each holding only a city name, reached as
 * entity, then list, then city_name; any level may be null until it is set.
 */
package com.selvobex.entity;

import java.util.List;

public class FXpopwin extends BaseEntity {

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

            /**
             * The city name is stored exactly as given, without trimming or checks.
             */
            private String city_name;

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }
        }
    }
}
