/*
 * Turns one ad code into a CityBean with a single request and hands it to the bound activity
 * through getCitySuc. The presenter keeps no fields, so repeated lookups do not affect one
 * another.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.CityActivity;
import com.zenverex.redrabbit.bean.CityBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.CityContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

/**
 * Presenter for CityActivity. It looks up a city by ad code through the location endpoint.
 */
public class CityPresenter extends BasePresenter<CityActivity> implements CityContract.Presenter{

    @Override
    public void getCity(String adCode, Context context) {
        // adCode is the only argument sent. The context goes to BaseObserver, not to the server.
        RetrofitFactory.apiService().location(adCode)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<CityBean>(context) {
                    @Override
                    public void onSuccess(CityBean cityBean) {
                        getIView().getCitySuc(cityBean);
                    }
                });
    }
}
