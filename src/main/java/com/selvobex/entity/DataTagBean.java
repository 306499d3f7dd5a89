/*
 * Holds a list of id and name pairs as its entity, both kept as strings. getEntity hands back the
 * stored list itself, and nothing here removes duplicates or imposes an order beyond what the list
 * already has.
 */
package com.selvobex.entity;

import java.util.List;

public class DataTagBean extends BaseEntity {

    private List<EntityBean> entity;

    public List<EntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
