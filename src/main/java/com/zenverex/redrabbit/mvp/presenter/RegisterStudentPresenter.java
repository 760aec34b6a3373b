/*
 * Backs student sign-up. sendSms requests an SMS for a phone and type, getCourseList and
 * getGradeList load the choices for the form, and registerStudent submits it. Each method is one
 * RetrofitFactory.apiService() call composed with SwitchSchedulers.applySchedulers() and observed
 * by a BaseObserver from the Context, whose onSuccess passes the result straight to the activity.
 * The class has no fields, so it does not remember the phone sent to sendSms; registerStudent
 * sends whatever phone it is given.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.RegisterStudentActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.RegisterBean;
import com.zenverex.redrabbit.bean.StudentGradeBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.RegisterStudentContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

public class RegisterStudentPresenter extends BasePresenter<RegisterStudentActivity> implements RegisterStudentContract.Presenter {

    @Override
    public void sendSms(String phone, int type, Context context) {
        // type is forwarded unchanged, and this class gives no meaning to its values.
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
    public void getGradeList(Context context) {
        // The grade choices come from getGradeList as StudentGradeBean, not from the getTopGrade
        // list that the teacher screens use.
        RetrofitFactory.apiService().getGradeList()
                .compose(SwitchSchedulers.<List<StudentGradeBean>>applySchedulers())
                .subscribe(new BaseObserver<List<StudentGradeBean>>(context) {
                    @Override
                    public void onSuccess(List<StudentGradeBean> data) {
                        getIView().getGradeListSuc(data);
                    }
                });
    }

    @Override
    public void registerStudent(String phone, String code, String pwd, String name, String gender, String gradeId, String courseIds, Context context) {
        // Seven Strings go by position. courseIds is a single String, so the caller must already
        // have packed any list of courses into it.
        RetrofitFactory.apiService().registerStudent(phone, code, pwd, name, gender, gradeId, courseIds)
                .compose(SwitchSchedulers.<RegisterBean>applySchedulers())
                .subscribe(new BaseObserver<RegisterBean>(context) {
                    @Override
                    public void onSuccess(RegisterBean data) {
                        getIView().registerSuc(data);
                    }
                });
    }
}
