/*
 * Holds one product's name, purchase count, prices, discount fields and monthly entries. It is
 * read-only through its API: every field is set once in the constructor and only getters follow,
 * so changing a value means building a new instance.
 */
package com.selvobex.entity;

import java.util.List;

public class RelationBean {

    private String id;
    private String product_name;
    private String virtual_buy_number;
    private String original_price;
    /**
     * Prices and discount are held as text, and no numeric check is made on them.
     */
    private String current_price;
    private String discount;
    private String discount_time;
    private String is_free;
    private String product_type;
    /**
     * Reuses the month entry type nested in MatchBuysEntity, so this class depends on that nested
     * class path; the constructor stores the list reference as passed.
     */
    private List<MatchBuysEntity.EntityBean.RelationBean.MonthListBeanX> month_list;

    /**
     * Argument order matches field order, and nine parameters are Strings, so swapped arguments
     * still compile; callers must keep this order.
     */
    public RelationBean(String id, String product_name, String virtual_buy_number, String original_price, String current_price, String discount, String discount_time, String is_free, String product_type, List<MatchBuysEntity.EntityBean.RelationBean.MonthListBeanX> month_list) {
        this.id = id;
        this.product_name = product_name;
        this.virtual_buy_number = virtual_buy_number;
        this.original_price = original_price;
        this.current_price = current_price;
        this.discount = discount;
        this.discount_time = discount_time;
        this.is_free = is_free;
        this.product_type = product_type;
        this.month_list = month_list;
    }

    public String getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getVirtual_buy_number() {
        return virtual_buy_number;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscount_time() {
        return discount_time;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getProduct_type() {
        return product_type;
    }

    public List<MatchBuysEntity.EntityBean.RelationBean.MonthListBeanX> getMonth_list() {
        return month_list;
    }
}
