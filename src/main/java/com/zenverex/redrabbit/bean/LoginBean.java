/*
 * Holds the token decoded from a login answer, read back through one getter.
 */
package com.zenverex.redrabbit.bean;

/**
 * Answer of login/login.
 */
public class LoginBean {

    private String token;

    public String getToken() {
        return token;
    }
}
