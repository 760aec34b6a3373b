/*
 * Serves MoreTeacherActivity by turning each presenter call into one request on
 * RetrofitFactory.apiService(): grade, course and district lookups for the filters, and teacherAll
 * for the paged list. Every request is composed with SwitchSchedulers.applySchedulers() and handed
 * to a BaseObserver built from the caller's Context. Its onSuccess forwards the data unchanged to
 * the matching getIView() callback. Failures get no handling here beyond what BaseObserver does,
 * and the calls may be made in any order.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.MoreTeacherActivity;
import com.zenverex.redrabbit.bean.DistrictBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.TeacherListBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.MoreTeacherContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

/**
 * Presenter for the teacher list screen. It has the same flow as the student list, plus gender
 * and age type filters, and it holds no state between calls.
 */
public class MoreTeacherPresenter extends BasePresenter<MoreTeacherActivity> implements MoreTeacherContract.Presenter {

    @Override
    public void getTopGrade(Context context) {
        // getTopGrade and getCourseList take no filter arguments and no copy is cached, so each
        // call fetches the same lists again.
        RetrofitFactory.apiService().getTopGrade()
                .compose(SwitchSchedulers.<List<GradeBean>>applySchedulers())
                .subscribe(new BaseObserver<List<GradeBean>>(context) {
                    @Override
                    public void onSuccess(List<GradeBean> data) {
                        // The list is passed on as received. Nothing here filters or sorts it.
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
        // Both codes are Strings passed by position, so the compiler will not catch them being
        // reversed.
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
    public void getList(String adCode, String cityCode, String district, String grade, String course, String tMethod, String tGender, String tAgeType, String wages, String tStatus, String keyword, int page, int pageSize, boolean isLoadMore, Context context) {
        // Thirteen arguments go to teacherAll by position: eleven Strings, then the int page and
        // pageSize. Compared with studentAll, tGender and tAgeType sit between tMethod and wages.
        RetrofitFactory.apiService().teacherAll(adCode, cityCode, district, grade, course, tMethod, tGender, tAgeType, wages, tStatus, keyword, page, pageSize)
                .compose(SwitchSchedulers.<List<TeacherListBean>>applySchedulers())
                .subscribe(new BaseObserver<List<TeacherListBean>>(context) {
                    @Override
                    public void onSuccess(List<TeacherListBean> data) {
                        // isLoadMore is the value captured when this request was sent, so an
                        // overlapping getList call cannot change which flag this result reports.
                        getIView().getListSuc(data, isLoadMore);
                    }
                });
    }
}
