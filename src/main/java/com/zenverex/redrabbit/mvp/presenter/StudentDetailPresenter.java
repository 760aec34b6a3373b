/*
 * Fetches one student's detail for StudentDetailActivity. studentDetail sends the token and
 * userId, composes the request with SwitchSchedulers.applySchedulers(), and hands a successful
 * StudentDetailBean to getDetailSuc. The class keeps nothing between calls.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.StudentDetailActivity;
import com.zenverex.redrabbit.bean.StudentDetailBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.StudentDetailContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

public class StudentDetailPresenter extends BasePresenter<StudentDetailActivity> implements StudentDetailContract.Presenter {

    @Override
    public void studentDetail(String token, String userId, Context context) {
        // token and userId are both Strings passed by position. Reversing them compiles but
        // requests the wrong record.
        RetrofitFactory.apiService().studentDetail(token, userId)
                .compose(SwitchSchedulers.<StudentDetailBean>applySchedulers())
                .subscribe(new BaseObserver<StudentDetailBean>(context) {
                    @Override
                    public void onSuccess(StudentDetailBean data) {
                        // Only success reaches the view. Failures are left to BaseObserver, so the
                        // screen gets no callback from here.
                        getIView().getDetailSuc(data);
                    }
                });
    }
}
