package com.zenverex.redrabbit.base;

/**
 * What isLoginOk runs when a user is logged in.
 */
public interface OnLoginComplete {

    void onLoginFinish();
}
