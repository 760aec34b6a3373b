package com.zenverex.redrabbit.bean;

/**
 * Answer of a WeChat order payment: the parameters for the WeChat SDK.
 */
public class WxResultBean {

    private WxBean order_str;

    public WxBean getOrder_str() {
        return order_str;
    }
}
