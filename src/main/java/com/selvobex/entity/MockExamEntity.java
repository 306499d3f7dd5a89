/*
 * MockExamEntity extends BaseEntity and wraps one EntityBean, which carries three int values, a
 * single MockExamBean, a list of MockExamDetailsBean and a list of MockListBean. The three nested
 * types are siblings, not parents of each other, and are reached only through EntityBean's
 * getters. The int fields read 0 when never set, while the String, Integer and List fields read
 * null, so callers must handle two kinds of default.
 */
package com.selvobex.entity;

import java.util.List;

public class MockExamEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * data_index, mock_status and sign_up_count are primitive ints, so an unset value and an
         * explicit 0 look the same. Code that branches on them cannot tell whether the value was
         * supplied.
         */
        private int data_index;
        private int mock_status;
        private int sign_up_count;
        /**
         * Holds a single MockExamBean, not a list; it is null until setMock_exam is called.
         */
        private MockExamBean mock_exam;
        /**
         * mock_exam_details and mock_list are separate lists, and this class keeps no link between
         * their entries. Their order is whatever order the stored list has.
         */
        private List<MockExamDetailsBean> mock_exam_details;
        private List<MockListBean> mock_list;

        public int getData_index() {
            return data_index;
        }

        public void setData_index(int data_index) {
            this.data_index = data_index;
        }

        public int getMock_status() {
            return mock_status;
        }

        public void setMock_status(int mock_status) {
            this.mock_status = mock_status;
        }

        public int getSign_up_count() {
            return sign_up_count;
        }

        public void setSign_up_count(int sign_up_count) {
            this.sign_up_count = sign_up_count;
        }

        public MockExamBean getMock_exam() {
            return mock_exam;
        }

        public void setMock_exam(MockExamBean mock_exam) {
            this.mock_exam = mock_exam;
        }

        public List<MockExamDetailsBean> getMock_exam_details() {
            return mock_exam_details;
        }

        public void setMock_exam_details(List<MockExamDetailsBean> mock_exam_details) {
            this.mock_exam_details = mock_exam_details;
        }

        public List<MockListBean> getMock_list() {
            return mock_list;
        }

        public void setMock_list(List<MockListBean> mock_list) {
            this.mock_list = mock_list;
        }

        public static class MockExamBean {

            private String id;
            private String mock_name;
            /**
             * Unlike the other ints here, mock_type is a boxed Integer, so it can be null.
             * Unboxing a null mock_type into an int throws NullPointerException.
             */
            private Integer mock_type;
            /**
             * start_time and end_time are plain Strings with no format enforced, so comparing them
             * as times needs parsing by the caller.
             */
            private String start_time;
            private String end_time;
            /**
             * is_buy and is_cheat are flag-like Strings; when unset they read null rather than any
             * false value.
             */
            private String is_buy;
            private String is_cheat;
            private String live_name;
            private String live_url;
            /**
             * make_up_exam_limit is also a String, so using it as a number means parsing it first.
             */
            private String make_up_exam_limit;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMock_name() {
                return mock_name;
            }

            public void setMock_name(String mock_name) {
                this.mock_name = mock_name;
            }

            public Integer getMock_type() {
                return mock_type;
            }

            public void setMock_type(Integer mock_type) {
                this.mock_type = mock_type;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }

            public String getIs_cheat() {
                return is_cheat;
            }

            public void setIs_cheat(String is_cheat) {
                this.is_cheat = is_cheat;
            }

            public String getLive_name() {
                return live_name;
            }

            public void setLive_name(String live_name) {
                this.live_name = live_name;
            }

            public String getLive_url() {
                return live_url;
            }

            public void setLive_url(String live_url) {
                this.live_url = live_url;
            }

            public String getMake_up_exam_limit() {
                return make_up_exam_limit;
            }

            public void setMake_up_exam_limit(String make_up_exam_limit) {
                this.make_up_exam_limit = make_up_exam_limit;
            }
        }

        public static class MockExamDetailsBean {

            private String id;
            private String unit_name;
            private String start_time;
            private String end_time;
            /**
             * status and practice_record_id are ints and default to 0 when unset, while id,
             * unit_name and the two times default to null.
             */
            private int status;
            private int practice_record_id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getPractice_record_id() {
                return practice_record_id;
            }

            public void setPractice_record_id(int practice_record_id) {
                this.practice_record_id = practice_record_id;
            }
        }

        /**
         * Holds a lighter entry than MockExamBean: only id, mock_name, start_time and is_checked.
         */
        public static class MockListBean {

            private String id;
            private String mock_name;
            private String start_time;
            /**
             * is_checked is a String, so an entry's checked state is carried only by its text, and
             * null means it was never set.
             */
            private String is_checked;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMock_name() {
                return mock_name;
            }

            public void setMock_name(String mock_name) {
                this.mock_name = mock_name;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getIs_checked() {
                return is_checked;
            }

            public void setIs_checked(String is_checked) {
                this.is_checked = is_checked;
            }
        }
    }
}
