package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.ChooseCouponActivity;
import com.zenverex.redrabbit.bean.CouponBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.ChooseCouponContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

/**
 * Presenter for ChooseCouponActivity. It lists the coupons offered in a city.
 */
public class ChooseCouponPresenter extends BasePresenter<ChooseCouponActivity> implements ChooseCouponContract.Presenter{
    @Override
    public void conditionCoupon(String token, String city, Context context) {
        // token and city are sent unchanged as strings. Nothing is parsed or range-checked here.
        RetrofitFactory.apiService().conditionCoupon(token,city)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<CouponBean>>(context) {
                    @Override
                    public void onSuccess(List<CouponBean> couponBeans) {
                        // The list goes to the view as received, even when it is empty.
                        getIView().getListSuc(couponBeans);
                    }
                });
    }
}
