/*
 * Holds a progress summary and a list of sections inside an entity on top of BaseEntity: an int
 * progress rate, total and watched durations as strings, and entries each with an id, name, total
 * time, rate string and int unlock status. No value is computed from another here, so the summary
 * and the entries can disagree if set that way.
 */
package com.selvobex.entity;

import java.util.List;

public class ChapterOnlineCiurseBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * An int, unlike the two duration strings beside it, so it reads 0 when unset and needs no
         * parsing.
         */
        private int progress_rate;
        private String total_time;
        /**
         * With total_time a caller can derive a ratio, for instance 30 watched of 120 total gives
         * 0.25, but only after parsing both strings and guarding against a zero or missing total.
         */
        private String watch_duration;
        private List<SectionLiveCourseBean> section_live_course;

        public int getProgress_rate() {
            return progress_rate;
        }

        public void setProgress_rate(int progress_rate) {
            this.progress_rate = progress_rate;
        }

        public String getTotal_time() {
            return total_time;
        }

        public void setTotal_time(String total_time) {
            this.total_time = total_time;
        }

        public String getWatch_duration() {
            return watch_duration;
        }

        public void setWatch_duration(String watch_duration) {
            this.watch_duration = watch_duration;
        }

        public List<SectionLiveCourseBean> getSection_live_course() {
            return section_live_course;
        }

        public void setSection_live_course(List<SectionLiveCourseBean> section_live_course) {
            this.section_live_course = section_live_course;
        }

        public static class SectionLiveCourseBean {

            private String id;
            private String name;
            private String total_time;
            /**
             * A string, while the summary's progress_rate is an int; converting between them is
             * left to callers.
             */
            private String schedule_duration_rate;
            /**
             * Primitive int, 0 when never set.
             */
            private int unlock_status;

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

            public String getTotal_time() {
                return total_time;
            }

            public void setTotal_time(String total_time) {
                this.total_time = total_time;
            }

            public String getSchedule_duration_rate() {
                return schedule_duration_rate;
            }

            public void setSchedule_duration_rate(String schedule_duration_rate) {
                this.schedule_duration_rate = schedule_duration_rate;
            }

            public int getUnlock_status() {
                return unlock_status;
            }

            public void setUnlock_status(int unlock_status) {
                this.unlock_status = unlock_status;
            }
        }
    }
}
