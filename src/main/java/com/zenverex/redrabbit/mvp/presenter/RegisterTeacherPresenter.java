/*
 * Backs teacher sign-up for RegisterTeacherActivity: an SMS request, the grade and course lists,
 * and the registration submit. Each method makes one RetrofitFactory.apiService() call, composes
 * it with SwitchSchedulers.applySchedulers(), and subscribes a BaseObserver built from the Context
 * whose onSuccess forwards the result to the view. No fields are held and no call here depends on
 * another, so the activity decides the order.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.RegisterTeacherActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.RegisterBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.RegisterTeacherContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

public class RegisterTeacherPresenter extends BasePresenter<RegisterTeacherActivity> implements RegisterTeacherContract.Presenter {

    @Override
    public void sendSms(String phone, int type, Context context) {
        // This is the same sendSms request as in student registration, with phone and type passed
        // through unchanged.
        RetrofitFactory.apiService().sendSms(phone, type)
                .compose(SwitchSchedulers.<BaseBean>applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        getIView().sendSmsSuc(data);
                    }
                });
    }

    @Override
    public void getTopGrade(Context context) {
        // The grade choices come from getTopGrade as GradeBean, unlike the student form's
        // getGradeList.
        RetrofitFactory.apiService().getTopGrade()
                .compose(SwitchSchedulers.<List<GradeBean>>applySchedulers())
                .subscribe(new BaseObserver<List<GradeBean>>(context) {
                    @Override
                    public void onSuccess(List<GradeBean> data) {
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

    /**
     * gradeIds and courseIds are single Strings, so the caller must pack several selections into
     * each. age is a String, although gender is an int.
     */
    @Override
    public void registerTeacher(String phone, String code, String pwd, String name, int gender, String gradeIds, String courseIds, String job, String school, String age, Context context) {
        // gender is an int here, while the student profile call sends it as a String. The other
        // nine values are passed by position, so their order must match registerTeacher.
        RetrofitFactory.apiService().registerTeacher(phone, code, pwd, name, gender, gradeIds, courseIds, job, school, age)
                .compose(SwitchSchedulers.<RegisterBean>applySchedulers())
                .subscribe(new BaseObserver<RegisterBean>(context) {
                    @Override
                    public void onSuccess(RegisterBean data) {
                        // RegisterBean is handed to registerSuc as received, so keeping anything
                        // from the reply is left to the view.
                        getIView().registerSuc(data);
                    }
                });
    }
}
