/*
 * Holds overall progress as three ints plus a list of CheckpointInfoBean entries under entity.
 * already_checkpoint_number and already_level_number reappear inside each CheckpointInfoBean, but
 * there as Strings, while id, is_checked and is_light_up stay ints. Nothing links the summary to
 * the list. Any total derived from the entries has to be parsed and summed by the caller, and it
 * may differ from the stored summary.
 */
package com.selvobex.entity;

import java.util.List;

public class TrueTitleBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private int already_checkpoint_number;
        private int already_level_number;
        /**
         * progress_rate is an int with no range check here, so any value is stored unchanged. It
         * reads 0 when unset.
         */
        private int progress_rate;
        /**
         * Stored by reference with no copy. A null list stays null, so callers iterating it must
         * check first.
         */
        private List<CheckpointInfoBean> checkpoint_info;

        public int getAlready_checkpoint_number() {
            return already_checkpoint_number;
        }

        public void setAlready_checkpoint_number(int already_checkpoint_number) {
            this.already_checkpoint_number = already_checkpoint_number;
        }

        public int getAlready_level_number() {
            return already_level_number;
        }

        public void setAlready_level_number(int already_level_number) {
            this.already_level_number = already_level_number;
        }

        public int getProgress_rate() {
            return progress_rate;
        }

        public void setProgress_rate(int progress_rate) {
            this.progress_rate = progress_rate;
        }

        public List<CheckpointInfoBean> getCheckpoint_info() {
            return checkpoint_info;
        }

        public void setCheckpoint_info(List<CheckpointInfoBean> checkpoint_info) {
            this.checkpoint_info = checkpoint_info;
        }

        /**
         * Per-checkpoint entry. number, level_number and checkpoint_number are Strings while the
         * outer counts are ints. Comparing an entry's already_level_number with
         * getAlready_level_number() therefore needs Integer.parseInt first; for example, parsing 3
         * as text yields the int 3 to match.
         */
        public static class CheckpointInfoBean {

            private int id;
            private String name;
            private String number;
            private String level_number;
            private String already_level_number;
            private String checkpoint_number;
            private String already_checkpoint_number;
            /**
             * is_checked and is_light_up are ints, not booleans. Both default to 0 and are set
             * independently, so one does not imply the other.
             */
            private int is_checked;
            private int is_light_up;

            public int getId() {
                return id;
            }

            public void setId(int id) {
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

            public String getLevel_number() {
                return level_number;
            }

            public void setLevel_number(String level_number) {
                this.level_number = level_number;
            }

            public String getAlready_level_number() {
                return already_level_number;
            }

            public void setAlready_level_number(String already_level_number) {
                this.already_level_number = already_level_number;
            }

            public String getCheckpoint_number() {
                return checkpoint_number;
            }

            public void setCheckpoint_number(String checkpoint_number) {
                this.checkpoint_number = checkpoint_number;
            }

            public String getAlready_checkpoint_number() {
                return already_checkpoint_number;
            }

            public void setAlready_checkpoint_number(String already_checkpoint_number) {
                this.already_checkpoint_number = already_checkpoint_number;
            }

            public int getIs_checked() {
                return is_checked;
            }

            public void setIs_checked(int is_checked) {
                this.is_checked = is_checked;
            }

            public int getIs_light_up() {
                return is_light_up;
            }

            public void setIs_light_up(int is_light_up) {
                this.is_light_up = is_light_up;
            }
        }
    }
}
