/*
 * Pairs the user shown in the user centre with the service phone number, both decoded from one
 * JSON answer.
 */
package com.zenverex.redrabbit.bean;

/**
 * Answer of user_info/userCenter.
 */
public class UserCenterBean {

    private UserInfoBean user_info;
    private String service_phone;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public String getService_phone() {
        return service_phone;
    }
}
