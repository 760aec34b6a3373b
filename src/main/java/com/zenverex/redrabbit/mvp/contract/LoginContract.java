/*
 * The View exposes phone and password getters, and login takes those same two values; the result
 * is a LoginBean.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.LoginBean;

public class LoginContract {

    public interface View {

        String getPhone();

        String getPwd();

        void loginSuc(LoginBean bean);

    }

    public interface Presenter {

        void login(String phone, String pwd, Context context);

    }

}
