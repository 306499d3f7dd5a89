/*
 * Wraps a list of tag strings under entity. setList keeps the caller's list reference, so changes
 * to that list show through getList, and a null list stays null.
 */
package com.selvobex.entity;

import java.util.List;

public class TeacherTagBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
