/*
 * Describes exam sites split three ways (all, learned and not learned), together with the exam
 * learned most recently. Each split has a string count and a list of named groups, whose child
 * rows carry a detail id, a name and a checked marker. The three group classes and their three
 * ChildBean classes have the same fields but are separate types, so a row from one list cannot be
 * put into another list. For the same reason, a field added to one class must be added to each of
 * them. The counts are kept beside the lists, and nothing here derives them from the list sizes.
 */
package com.selvobex.entity;

import java.util.List;

public class GetTestPointKnackChildBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * lately_learn is a single object that stays null until set, so
         * getLately_learn().getExam_id() throws NullPointerException when it was never set.
         */
        private LatelyLearnBean lately_learn;
        /**
         * The three counts are strings and are not checked against each other or against the
         * lists. For example, the all count could read "10" while the learned and not-learned
         * counts read "3" and "5", and the bean keeps all three as given.
         */
        private String all_exam_site_count;
        private String learn_exam_site_count;
        private String not_learn_exam_site_count;
        /**
         * Each list is kept by reference and may be null or empty whatever its count says.
         */
        private List<AllExamSiteBean> all_exam_site;
        private List<LearnExamSiteBean> learn_exam_site;
        private List<NotLearnExamSiteBean> not_learn_exam_site;

        public LatelyLearnBean getLately_learn() {
            return lately_learn;
        }

        public void setLately_learn(LatelyLearnBean lately_learn) {
            this.lately_learn = lately_learn;
        }

        public String getAll_exam_site_count() {
            return all_exam_site_count;
        }

        public void setAll_exam_site_count(String all_exam_site_count) {
            this.all_exam_site_count = all_exam_site_count;
        }

        public String getLearn_exam_site_count() {
            return learn_exam_site_count;
        }

        public void setLearn_exam_site_count(String learn_exam_site_count) {
            this.learn_exam_site_count = learn_exam_site_count;
        }

        public String getNot_learn_exam_site_count() {
            return not_learn_exam_site_count;
        }

        public void setNot_learn_exam_site_count(String not_learn_exam_site_count) {
            this.not_learn_exam_site_count = not_learn_exam_site_count;
        }

        public List<AllExamSiteBean> getAll_exam_site() {
            return all_exam_site;
        }

        public void setAll_exam_site(List<AllExamSiteBean> all_exam_site) {
            this.all_exam_site = all_exam_site;
        }

        public List<LearnExamSiteBean> getLearn_exam_site() {
            return learn_exam_site;
        }

        public void setLearn_exam_site(List<LearnExamSiteBean> learn_exam_site) {
            this.learn_exam_site = learn_exam_site;
        }

        public List<NotLearnExamSiteBean> getNot_learn_exam_site() {
            return not_learn_exam_site;
        }

        public void setNot_learn_exam_site(List<NotLearnExamSiteBean> not_learn_exam_site) {
            this.not_learn_exam_site = not_learn_exam_site;
        }

        public static class LatelyLearnBean {

            private String exam_id;
            private String exam_name;

            public String getExam_id() {
                return exam_id;
            }

            public void setExam_id(String exam_id) {
                this.exam_id = exam_id;
            }

            public String getExam_name() {
                return exam_name;
            }

            public void setExam_name(String exam_name) {
                this.exam_name = exam_name;
            }
        }

        /**
         * This group has a name, a count string and the rows in its child list; the same shape
         * repeats below for the other two lists.
         */
        public static class AllExamSiteBean {

            private String name;
            private String number;
            /**
             * child may be null, so iterate it only after a null check.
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

            /**
             * This is AllExamSiteBean.ChildBean, a type distinct from the other two ChildBean
             * classes despite the shared simple name, so imports and qualified names must pick the
             * right one.
             */
            public static class ChildBean {

                private String details_id;
                private String details_name;
                /**
                 * is_checked is a mutable int that starts at 0 when unset. Setting it on a row
                 * changes that row in whatever list holds it. A detail that appears in two of the
                 * lists is two separate objects of different types, so their markers do not follow
                 * each other.
                 */
                private int is_checked;

                public String getDetails_id() {
                    return details_id;
                }

                public void setDetails_id(String details_id) {
                    this.details_id = details_id;
                }

                public String getDetails_name() {
                    return details_name;
                }

                public void setDetails_name(String details_name) {
                    this.details_name = details_name;
                }

                public int getIs_checked() {
                    return is_checked;
                }

                public void setIs_checked(int is_checked) {
                    this.is_checked = is_checked;
                }
            }
        }

        /**
         * This group has the same fields as AllExamSiteBean but is a separate type, used for the
         * learned list.
         */
        public static class LearnExamSiteBean {

            private String name;
            private String number;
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

            /**
             * These are rows of the learned list; a change to this class, such as a new field,
             * does not reach the other two ChildBean classes.
             */
            public static class ChildBean {

                private String details_id;
                private String details_name;
                private int is_checked;

                public String getDetails_id() {
                    return details_id;
                }

                public void setDetails_id(String details_id) {
                    this.details_id = details_id;
                }

                public String getDetails_name() {
                    return details_name;
                }

                public void setDetails_name(String details_name) {
                    this.details_name = details_name;
                }

                public int getIs_checked() {
                    return is_checked;
                }

                public void setIs_checked(int is_checked) {
                    this.is_checked = is_checked;
                }
            }
        }

        /**
         * This group has the same fields again and is a separate type, used for the not-learned
         * list.
         */
        public static class NotLearnExamSiteBean {

            private String name;
            private String number;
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

            /**
             * These are rows of the not-learned list; is_checked again defaults to 0 and accepts
             * any int.
             */
            public static class ChildBean {

                private String details_id;
                private String details_name;
                private int is_checked;

                public String getDetails_id() {
                    return details_id;
                }

                public void setDetails_id(String details_id) {
                    this.details_id = details_id;
                }

                public String getDetails_name() {
                    return details_name;
                }

                public void setDetails_name(String details_name) {
                    this.details_name = details_name;
                }

                public int getIs_checked() {
                    return is_checked;
                }

                public void setIs_checked(int is_checked) {
                    this.is_checked = is_checked;
                }
            }
        }
    }
}
