/*
 * Sends a phone number and password to the login endpoint and passes the resulting LoginBean to
 * LoginActivity through loginSuc.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.LoginActivity;
import com.zenverex.redrabbit.bean.LoginBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.LoginContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

public class LoginPresenter extends BasePresenter<LoginActivity> implements LoginContract.Presenter{

    @Override
    public void login(String phone, String pwd, Context context) {
        // Both credentials go out unchanged and nothing is checked locally. No token or result is
        // stored here, so keeping the login result is the view's job.
        RetrofitFactory.apiService().login(phone, pwd)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<LoginBean>(context) {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        getIView().loginSuc(loginBean);
                    }
                });
    }
}
