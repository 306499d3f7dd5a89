/*
 * Extends BaseEntity and holds entity directly as a List of EntityPublic, not inside a nested
 * EntityBean.
 */
package com.selvobex.entity;

import java.util.List;

public class PublicList extends BaseEntity {

    private List<EntityPublic> entity;

    public List<EntityPublic> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityPublic> entity) {
        this.entity = entity;
    }
}
