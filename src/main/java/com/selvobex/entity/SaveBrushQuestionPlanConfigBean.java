/*
 * Wraps a list of SaveEntityBean under the entity key, on top of BaseEntity.
 */
package com.selvobex.entity;

import java.util.List;

public class SaveBrushQuestionPlanConfigBean extends BaseEntity {
    public List<SaveEntityBean> entity;

    public List<SaveEntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<SaveEntityBean> entity) {
        this.entity = entity;
    }

    /**
     * Declares no fields, so its elements hold no data.
     */
    public class SaveEntityBean {

    }
}
