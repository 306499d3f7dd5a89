/*
 * Holds a list of rows wrapped in one EntityBean, read by calling getEntity() and then getList()
 * and walking the ListBean entries. Each bean only stores and returns what its setter received:
 * the entity and the list are null until set, and int fields read 0 until set.
 */
package com.selvobex.entity;

import java.util.ArrayList;

public class MockExamListEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {
        /**
         * Typed as ArrayList rather than List, so a caller of setList must pass an ArrayList. The
         * getter hands back the same instance, so edits through it change this bean.
         */
        private ArrayList<ListBean> list;

        public ArrayList<ListBean> getList() {
            return list;
        }

        public void setList(ArrayList<ListBean> list) {
            this.list = list;
        }

        /**
         * Counts are split across types: sign_up_num is a String, while exam_details_num and
         * participate_number are ints. Comparing or adding them needs a parse of the String side
         * first.
         */
        public static class ListBean {

            private String id;
            private String mock_name;
            /**
             * A plain String; nothing here parses it or checks its format.
             */
            private String start_time;
            private String mock_type;
            private String mock_type_name;
            private String sign_up_num;
            private int exam_details_num;
            private int participate_number;
            /**
             * is_sign_up and mock_status are raw ints with no named constants here. Their unset
             * value is 0, which can't be told apart from an explicit 0.
             */
            private int is_sign_up;
            private int mock_status;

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

            public String getMock_type() {
                return mock_type;
            }

            public void setMock_type(String mock_type) {
                this.mock_type = mock_type;
            }

            public String getMock_type_name() {
                return mock_type_name;
            }

            public void setMock_type_name(String mock_type_name) {
                this.mock_type_name = mock_type_name;
            }

            public String getSign_up_num() {
                return sign_up_num;
            }

            public void setSign_up_num(String sign_up_num) {
                this.sign_up_num = sign_up_num;
            }

            public int getExam_details_num() {
                return exam_details_num;
            }

            public void setExam_details_num(int exam_details_num) {
                this.exam_details_num = exam_details_num;
            }

            public int getParticipate_number() {
                return participate_number;
            }

            public void setParticipate_number(int participate_number) {
                this.participate_number = participate_number;
            }

            public int getMock_status() {
                return mock_status;
            }

            public void setMock_status(int mock_status) {
                this.mock_status = mock_status;
            }

            public int getIs_sign_up() {
                return is_sign_up;
            }

            public void setIs_sign_up(int is_sign_up) {
                this.is_sign_up = is_sign_up;
            }
        }
    }
}
