package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.bean.UserCenterBean;
import com.zenverex.redrabbit.fragment.MineFragment;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.MineContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

/**
 * Presenter for MineFragment. It loads user center data for the given token.
 */
public class MinePresenter extends BasePresenter<MineFragment> implements MineContract.Presenter{

    @Override
    public void userCenter(String token, Context context) {
        // token is forwarded unchanged. Only onSuccess is overridden, so other outcomes rest on
        // BaseObserver.
        RetrofitFactory.apiService().userCenter(token)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<UserCenterBean>(context) {
                    @Override
                    public void onSuccess(UserCenterBean userCenterBean) {
                        getIView().getUserCenterSuc(userCenterBean);
                    }
                });
    }
}
