/*
 * Wraps the user's gold coin count, kept as a String under entity. Code that adds or compares
 * coins must parse it, and Integer.parseInt on a null value throws NumberFormatException.
 */
package com.selvobex.entity;

public class TaskGoldCoinBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String user_gold_coin;

        public String getUser_gold_coin() {
            return user_gold_coin;
        }

        public void setUser_gold_coin(String user_gold_coin) {
            this.user_gold_coin = user_gold_coin;
        }
    }
}
