/*
 * Groups records by date. One EntityBean holds a list of RecordListBean, each with a date string
 * and its own list of ListBean entries carrying an id, type, remark, coin amount and created time.
 * Data goes in only through setters and comes out through getters. Lists are kept by reference, so
 * a list passed to setList or setRecord_list and changed later is seen by every later getter. No
 * ordering is enforced: entries stay in whatever order the lists hold.
 */
package com.selvobex.entity;

import java.util.List;

public class GoldrecordBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<RecordListBean> record_list;

        public List<RecordListBean> getRecord_list() {
            return record_list;
        }

        public void setRecord_list(List<RecordListBean> record_list) {
            this.record_list = record_list;
        }

        public static class RecordListBean {

            /**
             * Text key for its group. Nothing checks that the entries in list share this date, or
             * that dates are unique across record_list.
             */
            private String date;
            private List<ListBean> list;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {

                private String id;
                private String type;
                private String remark;
                /**
                 * Held as a String, so totals need parsing before any arithmetic. A null or
                 * non-numeric value fails only at parse time; for example, Integer.parseInt throws
                 * NumberFormatException for null or "abc".
                 */
                private String gold_coin_number;
                private String created_time;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getGold_coin_number() {
                    return gold_coin_number;
                }

                public void setGold_coin_number(String gold_coin_number) {
                    this.gold_coin_number = gold_coin_number;
                }

                public String getCreated_time() {
                    return created_time;
                }

                public void setCreated_time(String created_time) {
                    this.created_time = created_time;
                }
            }
        }
    }
}
