/*
 * Holds a list of mock exam products: MockExamListBean extends BaseEntity and wraps one
 * EntityBean, whose list holds ListBean items. Callers read them through chained getters, and each
 * level is null until it is set.
 */
package com.selvobex.entity;

import java.util.List;

public class MockExamListBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String product_name;
            /**
             * mock_number is a String rather than an int, so counting or sorting by it needs the
             * caller to parse it.
             */
            private String mock_number;
            /**
             * is_buy and is_free are separate String flags. Nothing here keeps them consistent
             * with each other, so both can be set at once.
             */
            private String is_buy;
            private String is_free;
            /**
             * lately_mock is stored as given; this class does no lookup from it into other
             * entries.
             */
            private String lately_mock;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getMock_number() {
                return mock_number;
            }

            public void setMock_number(String mock_number) {
                this.mock_number = mock_number;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }

            public String getIs_free() {
                return is_free;
            }

            public void setIs_free(String is_free) {
                this.is_free = is_free;
            }

            public String getLately_mock() {
                return lately_mock;
            }

            public void setLately_mock(String lately_mock) {
                this.lately_mock = lately_mock;
            }
        }
    }
}
