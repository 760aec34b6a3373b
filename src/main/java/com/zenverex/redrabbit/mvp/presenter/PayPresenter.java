/*
 * Runs the payment step for PayActivity. beforePay fetches a BeforePayBean for the user and
 * coupon. Three pay methods each send one order payment request and hand the result to a separate
 * view callback. Every call goes through RetrofitFactory.apiService(),
 * SwitchSchedulers.applySchedulers() and a BaseObserver built from the Context, and only the
 * success path reaches the view. The class has no fields and does not check that beforePay ran
 * before a pay call, so any ordering is left to the activity.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.PayActivity;
import com.zenverex.redrabbit.bean.BalancePayBean;
import com.zenverex.redrabbit.bean.BeforePayBean;
import com.zenverex.redrabbit.bean.WxResultBean;
import com.zenverex.redrabbit.bean.ZhiBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.PayContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

public class PayPresenter extends BasePresenter<PayActivity> implements PayContract.Presenter {

    @Override
    public void beforePay(String token, String userId, String couponId, Context context) {
        // couponId is forwarded unchanged here, as in the three pay calls below.
        RetrofitFactory.apiService().beforePay(token, userId, couponId)
                .compose(SwitchSchedulers.<BeforePayBean>applySchedulers())
                .subscribe(new BaseObserver<BeforePayBean>(context) {
                    @Override
                    public void onSuccess(BeforePayBean data) {
                        // The BeforePayBean goes to getInfoSuc unchanged. No amount is computed
                        // here.
                        getIView().getInfoSuc(data);
                    }
                });
    }

    @Override
    public void payZhiOrder(String token, String userId, int payType, String couponId, Context context) {
        // The three pay calls share the argument order token, userId, payType, couponId.
        // Only the endpoint, result type and callback differ.
        RetrofitFactory.apiService().payZhiOrder(token, userId, payType, couponId)
                .compose(SwitchSchedulers.<ZhiBean>applySchedulers())
                .subscribe(new BaseObserver<ZhiBean>(context) {
                    @Override
                    public void onSuccess(ZhiBean data) {
                        // ZhiBean is handed to zhiPaySuc as received, and acting on it is left to
                        // the view.
                        getIView().zhiPaySuc(data);
                    }
                });
    }

    @Override
    public void payBalanceOrder(String token, String userId, int payType, String couponId, Context context) {
        // payType is forwarded unchanged. This method neither sets it nor checks it against the
        // endpoint it calls.
        RetrofitFactory.apiService().payBalanceOrder(token, userId, payType, couponId)
                .compose(SwitchSchedulers.<BalancePayBean>applySchedulers())
                .subscribe(new BaseObserver<BalancePayBean>(context) {
                    @Override
                    public void onSuccess(BalancePayBean data) {
                        // Each call sends its own request. Repeated calls are not merged or
                        // blocked here.
                        getIView().balancePaySuc(data);
                    }
                });
    }

    @Override
    public void payWxOrder(String token, String userId, int payType, String couponId, Context context) {
        RetrofitFactory.apiService().payWxOrder(token, userId, payType, couponId)
                .compose(SwitchSchedulers.<WxResultBean>applySchedulers())
                .subscribe(new BaseObserver<WxResultBean>(context) {
                    @Override
                    public void onSuccess(WxResultBean data) {
                        // WxResultBean reaches wxPaySuc unchanged, with no fields read or checked
                        // in this class.
                        getIView().wxPaySuc(data);
                    }
                });
    }
}
