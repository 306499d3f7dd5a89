/*
 * Holds a product_id and product_month_id pair with no parent class, and prints both fields
 * through toString.
 */
package com.selvobex.entity;

public class RecordSelectedExerciseEntity {
    private String product_id;
    private String product_month_id;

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

    /**
     * Example: ids "12" and "3" give RecordSelectedExerciseEntity{product_id='12',
     * product_month_id='3'}; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "RecordSelectedExerciseEntity{" +
                "product_id='" + product_id + '\'' +
                ", product_month_id='" + product_month_id + '\'' +
                '}';
    }
}
