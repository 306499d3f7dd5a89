/*
 * Holds two int flags and a list of ListBean items under entity. Each item records an id, a name,
 * int level_number and is_pass values, and two related-id strings. Only ListBean implements
 * Serializable, so single items can go through Java serialization. EntityBean does not implement
 * it.
 */
package com.selvobex.entity;

import java.io.Serializable;
import java.util.List;

public class TopicListEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Both flags are ints and default to 0. No code here reads them, so their meaning rests
         * entirely with callers.
         */
        private int is_first_share;
        private int no_pass_key;
        private List<ListBean> list;

        public int getIs_first_share() {
            return is_first_share;
        }

        public void setIs_first_share(int is_first_share) {
            this.is_first_share = is_first_share;
        }

        public int getNo_pass_key() {
            return no_pass_key;
        }

        public void setNo_pass_key(int no_pass_key) {
            this.no_pass_key = no_pass_key;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field of ListBean is a String or an int, so serializing an item does not fail on a
         * non-serializable member.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String name;
            private int level_number;
            /**
             * is_pass is an int rather than a boolean, so how each value is read is left to the
             * caller. It reads 0 when never set.
             */
            private int is_pass;
            /**
             * The two ids are Strings and may be null independently. Nothing here requires either
             * to be present.
             */
            private String section_live_course_id;
            private String test_point_knack_id;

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

            public int getLevel_number() {
                return level_number;
            }

            public void setLevel_number(int level_number) {
                this.level_number = level_number;
            }

            public int getIs_pass() {
                return is_pass;
            }

            public void setIs_pass(int is_pass) {
                this.is_pass = is_pass;
            }

            public String getSection_live_course_id() {
                return section_live_course_id;
            }

            public void setSection_live_course_id(String section_live_course_id) {
                this.section_live_course_id = section_live_course_id;
            }

            public String getTest_point_knack_id() {
                return test_point_knack_id;
            }

            public void setTest_point_knack_id(String test_point_knack_id) {
                this.test_point_knack_id = test_point_knack_id;
            }
        }
    }
}
