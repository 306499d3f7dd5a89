/*
 * Holds a month, two product ids and a current and an original price, all Strings. All five are
 * set together at construction and can be changed later through setters.
 */
package com.selvobex.entity;

public class SelectEntity {
    private String month;
    private String product_id;
    /**
     * Same key name that RecordSelectedExerciseEntity holds alongside product_id.
     */
    private String product_month_id;
    private String current_price;
    private String original_price;

    /**
     * The only constructor, so every instance needs all five values. Because all of them are
     * Strings, passing current_price and original_price in swapped order still compiles and goes
     * unnoticed.
     */
    public SelectEntity(String month, String product_id, String product_month_id, String current_price, String original_price) {
        this.month = month;
        this.product_id = product_id;
        this.product_month_id = product_month_id;
        this.current_price = current_price;
        this.original_price = original_price;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_month_id() {
        return product_month_id;
    }

    public void setProduct_month_id(String product_month_id) {
        this.product_month_id = product_month_id;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }
}
