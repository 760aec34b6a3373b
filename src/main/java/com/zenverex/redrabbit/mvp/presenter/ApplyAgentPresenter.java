/*
 * Sends an agent application built from a token, a name and a phone number to the server, and
 * passes the reply to ApplyAgentActivity.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.ApplyAgentActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.ApplyAgentContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

public class ApplyAgentPresenter extends BasePresenter<ApplyAgentActivity> implements ApplyAgentContract.Presenter{
    @Override
    public void applyAgent(String token, String name, String phone, Context context) {
        // All three strings go out unchanged. The method returns at once, and the view learns the
        // outcome only through applySuc in onSuccess, the one callback overridden here.
        RetrofitFactory.apiService().applyAgent(token,name,phone)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        getIView().applySuc(baseBean);
                    }
                });
    }
}
