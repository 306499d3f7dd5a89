/*
 * Holds a name and a chart_img string under entity. Unlike most of its siblings it does not extend
 * BaseEntity, so the entity field shown here is all it has, and it is null until set.
 */
package com.selvobex.entity;

public class TeacherInfo {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String name;
        private String chart_img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChart_img() {
            return chart_img;
        }

        public void setChart_img(String chart_img) {
            this.chart_img = chart_img;
        }
    }
}
