/*
 * Drives a payment flow. beforePay fetches a BeforePayBean for a user and a coupon, and three pay
 * methods each send the same token, userId, payType and couponId to a different endpoint, getting
 * back a ZhiBean, a BalancePayBean or a WxResultBean. The caller chooses which pay method to call.
 * This presenter keeps no state and does not check that beforePay ran first. Each result goes to
 * its own callback on FindTeacherActivity.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.FindTeacherActivity;
import com.zenverex.redrabbit.bean.BalancePayBean;
import com.zenverex.redrabbit.bean.BeforePayBean;
import com.zenverex.redrabbit.bean.WxResultBean;
import com.zenverex.redrabbit.bean.ZhiBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.FindTeacherContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

public class FindTeacherPresenter extends BasePresenter<FindTeacherActivity> implements FindTeacherContract.Presenter{
    @Override
    public void beforePay(String token, String userId, String couponId, Context context) {
        // Unlike the three pay calls, no payType is sent here, only the user and coupon ids with
        // the token.
        RetrofitFactory.apiService().beforePay(token,userId,couponId)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BeforePayBean>(context) {
                    @Override
                    public void onSuccess(BeforePayBean beforePayBean) {
                        getIView().getInfoSuc(beforePayBean);
                    }
                });
    }

    @Override
    public void payZhiOrder(String token, String userId, int payType, String couponId, Context context) {
        // payType is an int passed as is. No mapping or check happens here.
        RetrofitFactory.apiService().payZhiOrder(token, userId, payType, couponId)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<ZhiBean>(context) {
                    @Override
                    public void onSuccess(ZhiBean zhiBean) {
                        getIView().zhiPaySuc(zhiBean);
                    }
                });
    }

    @Override
    public void payBalanceOrder(String token, String userId, int payType, String couponId, Context context) {
        // The arguments are the same as for payZhiOrder; only the endpoint and the BalancePayBean
        // result type differ.
        RetrofitFactory.apiService().payBalanceOrder(token, userId, payType, couponId)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BalancePayBean>(context) {
                    @Override
                    public void onSuccess(BalancePayBean balancePayBean) {
                        getIView().balancePaySuc(balancePayBean);
                    }
                });
    }

    @Override
    public void payWxOrder(String token, String userId, int payType, String couponId, Context context) {
        // The same four arguments are sent again, and the WxResultBean reaches the view through
        // wxPaySuc, not through the balance or zhi callbacks.
        RetrofitFactory.apiService().payWxOrder(token, userId, payType, couponId)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<WxResultBean>(context) {
                    @Override
                    public void onSuccess(WxResultBean wxResultBean) {
                        getIView().wxPaySuc(wxResultBean);
                    }
                });
    }

}
