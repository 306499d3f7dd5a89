/*
 * Holds learned and collected totals plus a list of exam-site entries under an entity wrapper.
 * Each entry has an id, name, number, learned count, progress rate, lock flag and a checked
 * marker. Data goes in through the setters and comes out of the getters unchanged, and nothing
 * computes the totals from the list.
 */
package com.selvobex.entity;

import java.util.List;

public class GetTestPointKnackBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Both totals are strings, and neither is derived from exam_site; for example,
         * learn_number can differ from the sum of the entries' learn_number values.
         */
        private String learn_number;
        private String collect_number;
        private List<Exam_Site> exam_site;

        public String getLearn_number() {
            return learn_number;
        }

        public void setLearn_number(String learn_number) {
            this.learn_number = learn_number;
        }

        public String getCollect_number() {
            return collect_number;
        }

        public void setCollect_number(String collect_number) {
            this.collect_number = collect_number;
        }

        public List<Exam_Site> getExam_site() {
            return exam_site;
        }

        public void setExam_site(List<Exam_Site> exam_site) {
            this.exam_site = exam_site;
        }

        /**
         * Exam_Site instances are mutable, so changing is_checked on one changes the same object
         * inside the list that getExam_site returned.
         */
        public static class Exam_Site {

            private String id;
            private String name;
            private String number;
            private String learn_number;
            /**
             * progress_rate and is_lock are strings with no parsing, so a progress value must be
             * parsed and a lock test must compare text.
             */
            private String progress_rate;
            private String is_lock;
            /**
             * is_checked is an int rather than a boolean. It starts at 0 when never set, and any
             * int value is accepted, not just 0 or 1.
             */
            private int is_checked;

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

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getLearn_number() {
                return learn_number;
            }

            public void setLearn_number(String learn_number) {
                this.learn_number = learn_number;
            }

            public String getProgress_rate() {
                return progress_rate;
            }

            public void setProgress_rate(String progress_rate) {
                this.progress_rate = progress_rate;
            }

            public String getIs_lock() {
                return is_lock;
            }

            public void setIs_lock(String is_lock) {
                this.is_lock = is_lock;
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
