/*
 * Holds a three-level tree of nested beans. The top object wraps one EntityBean, which holds a
 * list of Exam_siteBean entries. Each entry carries a name, a number and its own list of ChildBean
 * leaves, and each leaf has a single details_name. No method does more than store or return a
 * field, so a reader walks entity, then exam_site, then child. Each step can be null, because
 * every reference field stays null until its setter runs.
 */
package com.selvobex.entity;

import java.util.List;

public class GetTestPointKnackCollectBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<Exam_siteBean> exam_site;

        public List<Exam_siteBean> getExam_site() {
            return exam_site;
        }

        public void setExam_site(List<Exam_siteBean> exam_site) {
            this.exam_site = exam_site;
        }

        public static class Exam_siteBean {

            private String name;
            private String number;
            /**
             * The setter keeps the passed list itself rather than a copy, so later changes to that
             * list show through getChild.
             */
            private List<ChildBean> child;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            public static class ChildBean {

                private String details_name;

                public String getDetails_name() {
                    return details_name;
                }

                public void setDetails_name(String details_name) {
                    this.details_name = details_name;
                }
            }
        }
    }
}
