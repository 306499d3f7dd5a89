/*
 * Takes all ten values in one constructor call, which is the only way to set nine of them. status
 * alone can change afterwards through setStatus, so a row's status can be updated in place without
 * building a new object.
 */
package com.selvobex.entity;

/**
 * One task row of the gold-coin task lists, copied from the task beans of EnragoldBean.
 */
public class EnragoldListBean {

    private String id;
    private String category_id;
    private String name;
    private String gold_coin_num;
    private String task_num;
    private String task_unit;
    private String model_type;
    private String category_name;
    private int status;
    private String already_num;

    /**
     * Nine of the ten parameters are Strings in a fixed order, so swapping two of them, such as
     * name and category_name, still compiles and silently stores the wrong values.
     */
    public EnragoldListBean(String id, String category_id, String name, String gold_coin_num, String task_num, String task_unit, String model_type, String category_name, int status, String already_num) {
        this.id = id;
        this.category_id = category_id;
        this.name = name;
        this.gold_coin_num = gold_coin_num;
        this.task_num = task_num;
        this.task_unit = task_unit;
        this.model_type = model_type;
        this.category_name = category_name;
        this.status = status;
        this.already_num = already_num;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGold_coin_num() {
        return gold_coin_num;
    }

    public String getModel_type() {
        return model_type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No range check is made, so any int is stored as given.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
