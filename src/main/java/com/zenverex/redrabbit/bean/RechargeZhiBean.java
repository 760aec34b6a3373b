package com.zenverex.redrabbit.bean;

/**
 * Answer of an Alipay recharge: the order string for the Alipay SDK.
 */
public class RechargeZhiBean {

    private String order_str;

    public String getOrder_str() {
        return order_str;
    }
}
