/*
 * Fetches what a teacher detail screen shows: the detail record, looked up by token and user id,
 * and the teacher's banner list, looked up by user id alone. The two calls are independent, and
 * each passes its unwrapped result to its own TeacherInfoActivity callback through getIView(), so
 * they may run in either order.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.TeacherInfoActivity;
import com.zenverex.redrabbit.bean.TeacherBannerBean;
import com.zenverex.redrabbit.bean.TeacherDetailBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.TeacherInfoContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

public class TeacherInfoPresenter extends BasePresenter<TeacherInfoActivity> implements TeacherInfoContract.Presenter {
    @Override
    public void teacherDetail(String token, String userId, Context context) {
        RetrofitFactory.apiService().teacherDetail(token, userId)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<TeacherDetailBean>(context) {
                    @Override
                    public void onSuccess(TeacherDetailBean teacherDetailBean) {
                        getIView().getDetailSuc(teacherDetailBean);
                    }
                });
    }

    @Override
    public void getBanner(String userId, Context context) {
        // Unlike teacherDetail, this request sends no token, only user_id, matching
        // getTeacherBanner.
        RetrofitFactory.apiService().getTeacherBanner(userId)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<TeacherBannerBean>>(context) {
                    @Override
                    public void onSuccess(List<TeacherBannerBean> teacherBannerBeans) {
                        getIView().getBannerSuc(teacherBannerBeans);
                    }
                });
    }
}
