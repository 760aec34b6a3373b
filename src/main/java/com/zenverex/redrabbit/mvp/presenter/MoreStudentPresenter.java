/*
 * Fetches the filter options and the paged student list for MoreStudentActivity. Each method
 * builds one call on RetrofitFactory.apiService(), composes it with
 * SwitchSchedulers.applySchedulers(), and subscribes a BaseObserver made from the caller's
 * Context. Only onSuccess is overridden, so the matching view callback gets the result unchanged
 * and nothing else happens here. The class has no fields, so the four requests are independent and
 * this code needs no order among them.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.MoreStudentActivity;
import com.zenverex.redrabbit.bean.DistrictBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.StudentListBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.MoreStudentContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

public class MoreStudentPresenter extends BasePresenter<MoreStudentActivity> implements MoreStudentContract.Presenter {

    @Override
    public void getTopGrade(Context context) {
        // Nothing here keeps a handle on the subscription, so a request started here cannot be
        // cancelled from this class, and calling it twice sends two requests whose results both
        // reach the view.
        RetrofitFactory.apiService().getTopGrade()
                .compose(SwitchSchedulers.<List<GradeBean>>applySchedulers())
                .subscribe(new BaseObserver<List<GradeBean>>(context) {
                    @Override
                    public void onSuccess(List<GradeBean> data) {
                        // Runs only when BaseObserver reports success. Errors are left to
                        // BaseObserver, so the view gets no callback from this class on failure.
                        getIView().getTopGradeSuc(data);
                    }
                });
    }

    @Override
    public void getCourseList(Context context) {
        RetrofitFactory.apiService().getCourseList()
                .compose(SwitchSchedulers.<List<MajorBean>>applySchedulers())
                .subscribe(new BaseObserver<List<MajorBean>>(context) {
                    @Override
                    public void onSuccess(List<MajorBean> data) {
                        getIView().getCourseListSuc(data);
                    }
                });
    }

    @Override
    public void getDistrict(String adCode, String cityCode, Context context) {
        // adCode and cityCode are both Strings and are passed by position, so swapping them
        // still compiles but sends the wrong codes.
        RetrofitFactory.apiService().getDistrict(adCode, cityCode)
                .compose(SwitchSchedulers.<List<DistrictBean>>applySchedulers())
                .subscribe(new BaseObserver<List<DistrictBean>>(context) {
                    @Override
                    public void onSuccess(List<DistrictBean> data) {
                        getIView().getDistrictSuc(data);
                    }
                });
    }

    @Override
    public void getList(String adCode, String cityCode, String district, String grade, String course, String tMethod, String wages, String tStatus, String keyword, int page, int pageSize, boolean isLoadMore, Context context) {
        // Eleven values go to studentAll in this exact order: nine filter Strings, then keyword's
        // page and pageSize as ints. A misplaced filter still compiles because they share a type.
        RetrofitFactory.apiService().studentAll(adCode, cityCode, district, grade, course, tMethod, wages, tStatus, keyword, page, pageSize)
                .compose(SwitchSchedulers.<List<StudentListBean>>applySchedulers())
                .subscribe(new BaseObserver<List<StudentListBean>>(context) {
                    @Override
                    public void onSuccess(List<StudentListBean> data) {
                        // isLoadMore is captured when the request is made, so the result carries
                        // the flag of the request that produced it, even if another getList call
                        // runs in between. A page-2 request sent with true still reports true.
                        getIView().getListSuc(data, isLoadMore);
                    }
                });
    }
}
