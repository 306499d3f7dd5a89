/*
 * Models a two-level naming result: one EntityBean carries first-level and second-level names and
 * a list of subject entries, each with its own id, name and profession_id. Nothing links the
 * entries back to the names except their shared container. All values are stored as set.
 */
package com.selvobex.entity;

import java.util.List;

public class SecondaryMajorBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String one_level_name;
        private String two_level_name;
        /**
         * May be null until set, so callers must check it before iterating.
         */
        private List<SubjectListBean> subject_list;

        public String getOne_level_name() {
            return one_level_name;
        }

        public void setOne_level_name(String one_level_name) {
            this.one_level_name = one_level_name;
        }

        public String getTwo_level_name() {
            return two_level_name;
        }

        public void setTwo_level_name(String two_level_name) {
            this.two_level_name = two_level_name;
        }

        public List<SubjectListBean> getSubject_list() {
            return subject_list;
        }

        public void setSubject_list(List<SubjectListBean> subject_list) {
            this.subject_list = subject_list;
        }

        public static class SubjectListBean {

            private String id;
            private String name;
            /**
             * Held as a String like id, so matching entries against another id compares text with
             * equals, not numbers.
             */
            private String profession_id;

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

            public String getProfession_id() {
                return profession_id;
            }

            public void setProfession_id(String profession_id) {
                this.profession_id = profession_id;
            }
        }
    }
}
