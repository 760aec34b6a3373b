/*
 * Loads two sets of home screen data: a list keyed by ad code and city code, and a banner that
 * needs no arguments. The two requests are independent and share no state, so they can be made in
 * either order. Each result goes to its own callback on IndexFragment.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.bean.IndexBannerBean;
import com.zenverex.redrabbit.bean.IndexListBean;
import com.zenverex.redrabbit.fragment.IndexFragment;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.IndexContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

public class IndexPresenter extends BasePresenter<IndexFragment> implements IndexContract.Presenter{

    @Override
    public void getIndexList(String adCode, String cityCode, Context context) {
        // adCode and cityCode are strings passed unchanged. They are not parsed or range-checked
        // here.
        RetrofitFactory.apiService().getIndexList(adCode,cityCode)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<IndexListBean>(context) {
                    @Override
                    public void onSuccess(IndexListBean listBean) {
                        getIView().getListSuc(listBean);
                    }
                });
    }

    @Override
    public void getIndexBanner(Context context) {
        // No location is sent, so the banner request does not vary with the adCode or cityCode
        // used for the list.
        RetrofitFactory.apiService().getIndexBanner()
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<IndexBannerBean>(context) {
                    @Override
                    public void onSuccess(IndexBannerBean indexBannerBean) {
                        getIView().getBannerSuc(indexBannerBean);
                    }
                });
    }
}
