/*
 * Holds an int code and an EntityBean carrying one ticket String, each through plain accessors.
 */
package com.selvobex.entity;

public class IndexSendSmsBean extends BaseEntity {

    /**
     * An int, so a missing value reads as 0 and can't be told from a real 0.
     */
    private int code;
    private EntityBean entity;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String ticket;

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }
    }
}
