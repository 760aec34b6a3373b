/*
 * Holds one coupon's cl_id, money, validity window and condition_money as Strings, read through
 * getters only.
 */
package com.zenverex.redrabbit.bean;

/**
 * A coupon of the user (also the coupon of a quote).
 */
public class CouponBean {

    private String cl_id;
    private String money;
    /**
     * Both bounds of the window are Strings, and nothing here parses or compares them.
     */
    private String use_start_time;
    private String use_end_time;
    private String condition_money;

    public String getCl_id() {
        return cl_id;
    }

    public String getMoney() {
        return money;
    }

    public String getUse_start_time() {
        return use_start_time;
    }

    public String getUse_end_time() {
        return use_end_time;
    }

    public String getCondition_money() {
        return condition_money;
    }
}
