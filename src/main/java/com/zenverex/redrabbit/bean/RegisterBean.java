package com.zenverex.redrabbit.bean;

/**
 * Answer of login/techReg and login/studentReg: the token used to complete the profile.
 */
public class RegisterBean {

    private String token;

    public String getToken() {
        return token;
    }
}
