/*
 * Holds a user_gold_coin balance as text next to a ListBean that groups three task lists:
 * new_user_task, daily_task and advanced_task. The three task classes declare the same ten fields
 * with the same types yet share no common supertype. Code handling all three must treat each type
 * separately or copy its values into a common type such as EnragoldListBean, whose constructor
 * takes those ten values in the same order. Access runs getEntity().getList() and then one of the
 * three list getters, and every step may be null until its setter has run.
 */
package com.selvobex.entity;

import java.util.List;

public class EnragoldBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * user_gold_coin is text, so adding a task's gold_coin_num to it needs both parsed first;
         * concatenating them as strings would turn 50 and 10 into 510.
         */
        private String user_gold_coin;
        /**
         * A single object holding all three task lists, not a list itself, so getList needs no
         * index.
         */
        private ListBean list;

        public String getUser_gold_coin() {
            return user_gold_coin;
        }

        public void setUser_gold_coin(String user_gold_coin) {
            this.user_gold_coin = user_gold_coin;
        }

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Each of the three lists is held and returned by reference and stays null until set,
             * so an empty list and a missing one are separate cases for callers.
             */
            private List<NewUserTaskBean> new_user_task;
            private List<DailyTaskBean> daily_task;
            /**
             * No getter returns the three lists combined, so a caller wanting one list must
             * concatenate them itself.
             */
            private List<AdvancedTaskBean> advanced_task;

            public List<NewUserTaskBean> getNew_user_task() {
                return new_user_task;
            }

            public void setNew_user_task(List<NewUserTaskBean> new_user_task) {
                this.new_user_task = new_user_task;
            }

            public List<DailyTaskBean> getDaily_task() {
                return daily_task;
            }

            public void setDaily_task(List<DailyTaskBean> daily_task) {
                this.daily_task = daily_task;
            }

            public List<AdvancedTaskBean> getAdvanced_task() {
                return advanced_task;
            }

            public void setAdvanced_task(List<AdvancedTaskBean> advanced_task) {
                this.advanced_task = advanced_task;
            }

            /**
             * Handed as a list to NewbieTaskFragment.showData, like the daily and advanced tasks.
             */
            public static class NewUserTaskBean {

                private String id;
                /**
                 * category_id and category_name are separate strings set independently, so nothing
                 * here keeps a name matching its id.
                 */
                private String category_id;
                private String name;
                /**
                 * gold_coin_num, task_num and already_num are all text, so any ratio or sum built
                 * from them, for example 2 over 5 giving 0.4, needs each parsed first; this class
                 * parses none of them.
                 */
                private String gold_coin_num;
                private String task_num;
                private String task_unit;
                /**
                 * model_type is held as text with no fixed set of values enforced here, so any
                 * branching on it lives in callers.
                 */
                private String model_type;
                private String category_name;
                /**
                 * status is the only int field of a task and reads 0 until set; the other nine
                 * fields are strings.
                 */
                private int status;
                private String already_num;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCategory_id() {
                    return category_id;
                }

                public void setCategory_id(String category_id) {
                    this.category_id = category_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getGold_coin_num() {
                    return gold_coin_num;
                }

                public void setGold_coin_num(String gold_coin_num) {
                    this.gold_coin_num = gold_coin_num;
                }

                public String getTask_num() {
                    return task_num;
                }

                public void setTask_num(String task_num) {
                    this.task_num = task_num;
                }

                public String getTask_unit() {
                    return task_unit;
                }

                public void setTask_unit(String task_unit) {
                    this.task_unit = task_unit;
                }

                public String getModel_type() {
                    return model_type;
                }

                public void setModel_type(String model_type) {
                    this.model_type = model_type;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public void setCategory_name(String category_name) {
                    this.category_name = category_name;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getAlready_num() {
                    return already_num;
                }

                public void setAlready_num(String already_num) {
                    this.already_num = already_num;
                }
            }

            /**
             * Has the same ten fields as NewUserTaskBean, but a change to one task shape is not
             * picked up by the others, so all three classes and EnragoldListBean need matching
             * edits.
             */
            public static class DailyTaskBean {

                /**
                 * Field order here matches the EnragoldListBean constructor's parameter order, so
                 * a field-by-field copy lines up one to one.
                 */
                private String id;
                private String category_id;
                private String name;
                private String gold_coin_num;
                private String task_num;
                private String task_unit;
                private String model_type;
                private String category_name;
                /**
                 * As in the other task classes, status defaults to 0 and setStatus does not
                 * range-check it.
                 */
                private int status;
                private String already_num;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCategory_id() {
                    return category_id;
                }

                public void setCategory_id(String category_id) {
                    this.category_id = category_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getGold_coin_num() {
                    return gold_coin_num;
                }

                public void setGold_coin_num(String gold_coin_num) {
                    this.gold_coin_num = gold_coin_num;
                }

                public String getTask_num() {
                    return task_num;
                }

                public void setTask_num(String task_num) {
                    this.task_num = task_num;
                }

                public String getTask_unit() {
                    return task_unit;
                }

                public void setTask_unit(String task_unit) {
                    this.task_unit = task_unit;
                }

                public String getModel_type() {
                    return model_type;
                }

                public void setModel_type(String model_type) {
                    this.model_type = model_type;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public void setCategory_name(String category_name) {
                    this.category_name = category_name;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getAlready_num() {
                    return already_num;
                }

                public void setAlready_num(String already_num) {
                    this.already_num = already_num;
                }
            }

            /**
             * Third copy of the task shape; because it is a distinct type, a
             * List<AdvancedTaskBean> cannot be passed where a List<DailyTaskBean> is expected,
             * even though the fields match.
             */
            public static class AdvancedTaskBean {

                /**
                 * Like the other two task classes, every String field stays null until set, so
                 * copying into EnragoldListBean can carry nulls through.
                 */
                private String id;
                private String category_id;
                private String name;
                private String gold_coin_num;
                private String task_num;
                private String task_unit;
                private String model_type;
                private String category_name;
                private int status;
                /**
                 * already_num is a string here and in EnragoldListBean, so copying needs no
                 * conversion; status is carried as int in both.
                 */
                private String already_num;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCategory_id() {
                    return category_id;
                }

                public void setCategory_id(String category_id) {
                    this.category_id = category_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getGold_coin_num() {
                    return gold_coin_num;
                }

                public void setGold_coin_num(String gold_coin_num) {
                    this.gold_coin_num = gold_coin_num;
                }

                public String getTask_num() {
                    return task_num;
                }

                public void setTask_num(String task_num) {
                    this.task_num = task_num;
                }

                public String getTask_unit() {
                    return task_unit;
                }

                public void setTask_unit(String task_unit) {
                    this.task_unit = task_unit;
                }

                public String getModel_type() {
                    return model_type;
                }

                public void setModel_type(String model_type) {
                    this.model_type = model_type;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public void setCategory_name(String category_name) {
                    this.category_name = category_name;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getAlready_num() {
                    return already_num;
                }

                public void setAlready_num(String already_num) {
                    this.already_num = already_num;
                }
            }
        }
    }
}
