package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.bean.CouponBean;
import com.zenverex.redrabbit.fragment.CouponFragment;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.CouponContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

/**
 * Presenter for CouponFragment. It loads the coupons filtered by status.
 */
public class CouponPresenter extends BasePresenter<CouponFragment> implements CouponContract.Presenter{

    @Override
    public void getCouponList(String token, int status, Context context) {
        // status is sent unchanged, so the caller picks the list. This class keeps no
        // accumulated list.
        RetrofitFactory.apiService().couponList(token,status)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<CouponBean>>(context) {
                    @Override
                    public void onSuccess(List<CouponBean> couponBeans) {
                        // Each call delivers only that status's list.
                        getIView().getListSuc(couponBeans);
                    }
                });
    }
}
