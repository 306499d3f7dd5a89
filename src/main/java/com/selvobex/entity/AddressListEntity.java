/*
 * Holds a list of id and name pairs on top of BaseEntity, with no logic. The list and each field
 * stay null until set.
 */
package com.selvobex.entity;

import java.util.List;

public class AddressListEntity extends BaseEntity {

    private List<Entity> entity;

    public List<Entity> getEntity() {
        return entity;
    }

    public void setEntity(List<Entity> entity) {
        this.entity = entity;
    }

    public static class Entity {

        /**
         * Both id and name are Strings, so ids compare as text.
         */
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
