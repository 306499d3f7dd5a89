/*
 * Models a question set split into sections, plus a summary of one recent section and a total
 * question count, all inside an entity on top of BaseEntity. Each section carries its name,
 * question and done counts, three untyped info values and a list of child entries. Each child has
 * an id, name, type, two int flags and three per-outcome question counts. Callers walk
 * getEntity().getSection_info() and then each section's getChild(), checking every link for null
 * since nothing is defaulted.
 */
package com.selvobex.entity;

import java.util.List;

public class ChapterBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Kept as text; nothing here checks it against the sum of the sections' question_number
         * values.
         */
        private String total_question_number;
        /**
         * A separate object, not a reference into section_info; its section_id is a string that
         * callers match against child ids themselves if they need the full entry.
         */
        private RecentSectionInfoBean recent_section_info;
        private List<SectionInfoBean> section_info;

        public String getTotal_question_number() {
            return total_question_number;
        }

        public void setTotal_question_number(String total_question_number) {
            this.total_question_number = total_question_number;
        }

        public RecentSectionInfoBean getRecent_section_info() {
            return recent_section_info;
        }

        public void setRecent_section_info(RecentSectionInfoBean recent_section_info) {
            this.recent_section_info = recent_section_info;
        }

        public List<SectionInfoBean> getSection_info() {
            return section_info;
        }

        public void setSection_info(List<SectionInfoBean> section_info) {
            this.section_info = section_info;
        }

        public static class RecentSectionInfoBean {

            private String section_id;
            private String section_name;
            /**
             * Type is a string here and also in ChildBean.section_type, so the two can be compared
             * directly.
             */
            private String section_type;

            public String getSection_id() {
                return section_id;
            }

            public void setSection_id(String section_id) {
                this.section_id = section_id;
            }

            public String getSection_name() {
                return section_name;
            }

            public void setSection_name(String section_name) {
                this.section_name = section_name;
            }

            public String getSection_type() {
                return section_type;
            }

            public void setSection_type(String section_type) {
                this.section_type = section_type;
            }
        }

        /**
         * One element of section_info; its counts describe the section as a whole.
         */
        public static class SectionInfoBean {

            private String sectionname;
            /**
             * Question and done counts are strings; a progress ratio such as 3 done of 10 means
             * parsing both to get 0.3, and a 0 or missing total must be handled before dividing.
             */
            private String question_number;
            private String do_question_num;
            /**
             * Typed as Object, so whatever was stored comes back untyped; callers must check its
             * runtime type before casting, and it may be null.
             */
            private Object real_question_checkpoint_info;
            /**
             * Also Object; the same casting rule applies.
             */
            private Object section_live_course_info;
            private Object test_point_knack_info;
            /**
             * Null until setChild runs; the section-level counts are held separately and are not
             * recomputed from these entries.
             */
            private List<ChildBean> child;

            public String getSectionname() {
                return sectionname;
            }

            public void setSectionname(String sectionname) {
                this.sectionname = sectionname;
            }

            public String getQuestion_number() {
                return question_number;
            }

            public void setQuestion_number(String question_number) {
                this.question_number = question_number;
            }

            public String getDo_question_num() {
                return do_question_num;
            }

            public void setDo_question_num(String do_question_num) {
                this.do_question_num = do_question_num;
            }

            public Object getReal_question_checkpoint_info() {
                return real_question_checkpoint_info;
            }

            public void setReal_question_checkpoint_info(Object real_question_checkpoint_info) {
                this.real_question_checkpoint_info = real_question_checkpoint_info;
            }

            public Object getSection_live_course_info() {
                return section_live_course_info;
            }

            public void setSection_live_course_info(Object section_live_course_info) {
                this.section_live_course_info = section_live_course_info;
            }

            public Object getTest_point_knack_info() {
                return test_point_knack_info;
            }

            public void setTest_point_knack_info(Object test_point_knack_info) {
                this.test_point_knack_info = test_point_knack_info;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            /**
             * A leaf entry with no list of its own, so the nesting ends here.
             */
            public static class ChildBean {

                private String id;
                private String sectionname;
                private String section_type;
                /**
                 * Both flags are primitive ints that read 0 when never set, so an unset entry
                 * looks the same as one explicitly set to 0.
                 */
                private int is_checked;
                private int unlock_status;
                /**
                 * Correct, error and not-answered counts are strings; nothing keeps them summing
                 * to any total, so a caller adding 4, 3 and 2 to get 9 must parse each and cope
                 * with null.
                 */
                private String correct_question_num;
                private String error_question_num;
                private String not_answered_question_num;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getSectionname() {
                    return sectionname;
                }

                public void setSectionname(String sectionname) {
                    this.sectionname = sectionname;
                }

                public String getSection_type() {
                    return section_type;
                }

                public void setSection_type(String section_type) {
                    this.section_type = section_type;
                }

                public int getIs_checked() {
                    return is_checked;
                }

                public void setIs_checked(int is_checked) {
                    this.is_checked = is_checked;
                }

                public int getUnlock_status() {
                    return unlock_status;
                }

                public void setUnlock_status(int unlock_status) {
                    this.unlock_status = unlock_status;
                }

                public String getCorrect_question_num() {
                    return correct_question_num;
                }

                public void setCorrect_question_num(String correct_question_num) {
                    this.correct_question_num = correct_question_num;
                }

                public String getError_question_num() {
                    return error_question_num;
                }

                public void setError_question_num(String error_question_num) {
                    this.error_question_num = error_question_num;
                }

                public String getNot_answered_question_num() {
                    return not_answered_question_num;
                }

                public void setNot_answered_question_num(String not_answered_question_num) {
                    this.not_answered_question_num = not_answered_question_num;
                }
            }
        }
    }
}
