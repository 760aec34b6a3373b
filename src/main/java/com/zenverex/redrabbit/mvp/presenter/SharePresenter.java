/*
 * Loads share information for ShareActivity. getShareInfo sends the token through
 * SwitchSchedulers.applySchedulers() and a BaseObserver built from the Context, and on success
 * gives the ShareBean to getInfoSuc. No state is kept, so each call fetches again.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.ShareActivity;
import com.zenverex.redrabbit.bean.ShareBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.ShareContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

public class SharePresenter extends BasePresenter<ShareActivity> implements ShareContract.Presenter {

    @Override
    public void getShareInfo(String token, Context context) {
        RetrofitFactory.apiService().getShareInfo(token)
                .compose(SwitchSchedulers.<ShareBean>applySchedulers())
                .subscribe(new BaseObserver<ShareBean>(context) {
                    @Override
                    public void onSuccess(ShareBean data) {
                        getIView().getInfoSuc(data);
                    }
                });
    }
}
