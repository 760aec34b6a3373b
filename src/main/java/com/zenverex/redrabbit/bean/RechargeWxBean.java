package com.zenverex.redrabbit.bean;

/**
 * Answer of a WeChat recharge: the parameters for the WeChat SDK.
 */
public class RechargeWxBean {

    private WxBean order_str;

    public WxBean getOrder_str() {
        return order_str;
    }
}
