/*
 * Holds the WeChat app id that AppRegister and the payment result screen register and create their
 * WeChat API with.
 */
package com.zenverex.redrabbit.utils;

public class Content {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
