package com.zenverex.redrabbit.bean;

/**
 * Answer of an Alipay order payment: the order string for the Alipay SDK.
 */
public class ZhiBean {

    private String order_str;

    public String getOrder_str() {
        return order_str;
    }
}
