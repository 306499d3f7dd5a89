/*
 * Holds a list of EntityAddress items on top of BaseEntity; the list is null until it is set.
 */
package com.selvobex.entity;

import java.util.List;

public class AddressEntity extends BaseEntity {

    private List<EntityAddress> entity;

    public List<EntityAddress> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityAddress> entity) {
        this.entity = entity;
    }
}
