/*
 * Defines the string keys under which values are saved and read back. TokenUtil uses them as
 * shared-preference keys, and the pay result screen reads the payment type and amount with them.
 * Each key's text equals its constant name.
 */
package com.zenverex.redrabbit.utils;

public class JackKey {
    public static final String TOKEN = "TOKEN"; // token
    public static final String USER_ID = "USER_ID"; // 用户 id
    public static final String LOCATION = "LOCATION"; // 地址信息
    public static final String AD_CODE = "AD_CODE"; // 区域编码
    public static final String CHOOSE_NAME = "CHOOSE_NAME"; // 选择的区域名称
    public static final String CHOOSE_CODE = "CHOOSE_CODE"; // 选择的区域编码
    public static final String COUPON_CITY = "COUPON_CITY"; // 选择优惠券城市
    public static final String TEMP_TOKEN = "TEMP_TOKEN"; // 临时token
    public static final String PAY_MONEY = "PAY_MONEY"; // 支付金额
    public static final String PAY_TYPE = "PAY_TYPE"; // 支付类型， 1 为订单支付 ， 2 为余额充值
    public static final String KEYWORD = "KEYWORD";
}
