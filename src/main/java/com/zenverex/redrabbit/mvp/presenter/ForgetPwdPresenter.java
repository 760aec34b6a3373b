/*
 * Drives a password reset in two requests. sendSms posts a phone number and a type, and forgetPwd
 * submits that phone with a code and a new password. Each reply is a BaseBean sent to its own
 * callback on ForgetPwdActivity. Nothing here stops forgetPwd from being called before sendSms.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.ForgetPwdActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.ForgetPwdContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdActivity> implements ForgetPwdContract.Presenter{

    @Override
    public void sendSms(String phone, int type, Context context) {
        // type is forwarded unchanged and decides nothing in this class.
        RetrofitFactory.apiService().sendSms(phone,type)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // sendSmsSuc and forgetPwdSuc are separate callbacks, so the view can tell
                        // which of the two steps replied.
                        getIView().sendSmsSuc(baseBean);
                    }
                });
    }

    @Override
    public void forgetPwd(String phone, String code, String pwd, Context context) {
        // phone, code and pwd go to the server unchanged. Nothing is validated locally.
        RetrofitFactory.apiService().forgetPwd(phone, code, pwd)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        getIView().forgetPwdSuc(baseBean);
                    }
                });
    }
}
