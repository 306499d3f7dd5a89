/*
 * Holds the two values one unlock check needs: need_gold as an int and user_gold as a String.
 * Comparing them means parsing user_gold first; for example, need_gold 50 against user_gold "80"
 * gives 80 >= 50 only after Integer.parseInt.
 */
package com.selvobex.entity;

public class GoldUnlockEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private int need_gold;
        private String user_gold;

        public int getNeed_gold() {
            return need_gold;
        }

        public void setNeed_gold(int need_gold) {
            this.need_gold = need_gold;
        }

        public String getUser_gold() {
            return user_gold;
        }

        public void setUser_gold(String user_gold) {
            this.user_gold = user_gold;
        }
    }
}
