/*
 * Drives the recharge screen. getBalance reads the balance for a token. rechargeZhi and rechargeWx
 * each send one recharge request with money, giveMoney and payType, and pass the reply to their
 * own view callback. All three share the same path through RetrofitFactory.apiService(),
 * SwitchSchedulers.applySchedulers() and a BaseObserver built from the Context, forwarding only
 * successful results. The class has no fields, so the balance is not refreshed here after a
 * recharge, and the activity must call getBalance again to get a new value.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.RechargeActivity;
import com.zenverex.redrabbit.bean.BalanceBean;
import com.zenverex.redrabbit.bean.RechargeWxBean;
import com.zenverex.redrabbit.bean.RechargeZhiBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.RechargeContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

public class RechargePresenter extends BasePresenter<RechargeActivity> implements RechargeContract.Presenter {

    @Override
    public void getBalance(String token, Context context) {
        RetrofitFactory.apiService().getBalance(token)
                .compose(SwitchSchedulers.<BalanceBean>applySchedulers())
                .subscribe(new BaseObserver<BalanceBean>(context) {
                    @Override
                    public void onSuccess(BalanceBean data) {
                        // BalanceBean reaches getBalanceSuc unchanged.
                        getIView().getBalanceSuc(data);
                    }
                });
    }

    @Override
    public void rechargeZhi(String token, String money, String giveMoney, int payType, Context context) {
        // money is forwarded as the caller's String with no parsing or rounding, so its formatting
        // is exactly what the server receives. giveMoney comes before payType.
        RetrofitFactory.apiService().rechargeZhi(token, money, giveMoney, payType)
                .compose(SwitchSchedulers.<RechargeZhiBean>applySchedulers())
                .subscribe(new BaseObserver<RechargeZhiBean>(context) {
                    @Override
                    public void onSuccess(RechargeZhiBean data) {
                        getIView().rechargeZhiSuc(data);
                    }
                });
    }

    @Override
    public void rechargeWx(String token, String money, String giveMoney, int payType, Context context) {
        // Takes the same arguments in the same order as rechargeZhi. Only the endpoint, result
        // type and callback differ.
        RetrofitFactory.apiService().rechargeWx(token, money, giveMoney, payType)
                .compose(SwitchSchedulers.<RechargeWxBean>applySchedulers())
                .subscribe(new BaseObserver<RechargeWxBean>(context) {
                    @Override
                    public void onSuccess(RechargeWxBean data) {
                        getIView().rechargeWxSuc(data);
                    }
                });
    }
}
