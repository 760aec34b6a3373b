/*
 * Backs the student editing screen: it loads the current StudentInfoBean, fetches four lists
 * (teaching methods, courses, grades, ages) and saves one field at a time through editStudentInfo.
 * Each method makes one request and forwards the parsed result to its own callback on
 * EditStudentActivity. Only getStudentInfo and editStudentInfo send the token, and the four list
 * requests take no arguments. No state is shared between methods, so they can be called in any
 * order, and nothing here orders their responses relative to one another.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.EditStudentActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.StudentGradeBean;
import com.zenverex.redrabbit.bean.StudentInfoBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.EditStudentContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

public class EditStudentPresenter extends BasePresenter<EditStudentActivity> implements EditStudentContract.Presenter{
    @Override
    public void getStudentInfo(String token, Context context) {
        // Only the token is sent, and the server's reply reaches the view whole as one
        // StudentInfoBean.
        RetrofitFactory.apiService().getStudentInfo(token)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<StudentInfoBean>(context) {
                    @Override
                    public void onSuccess(StudentInfoBean studentInfoBean) {
                        getIView().getInfoSuc(studentInfoBean);
                    }
                });
    }

    @Override
    public void teachingMethod( Context context) {
        // This request takes no arguments, so the result depends only on the server. The strings
        // are passed on as a raw list.
        RetrofitFactory.apiService().teachingMethod()
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<String>>(context) {
                    @Override
                    public void onSuccess(List<String> strings) {
                        getIView().teachingMethodSuc(strings);
                    }
                });
    }

    @Override
    public void getCourseList( Context context) {
        // This is the same endpoint that EditTeacherPresenter.getCourseList uses, but the result
        // goes to the student screen's callback.
        RetrofitFactory.apiService().getCourseList()
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<MajorBean>>(context) {
                    @Override
                    public void onSuccess(List<MajorBean> majorBeans) {
                        getIView().getCourseListSuc(majorBeans);
                    }
                });
    }

    @Override
    public void getGradeList(Context context) {
        // Grades come back here as StudentGradeBean, unlike the GradeBean list that the teacher
        // screen fetches through getTopGrade.
        RetrofitFactory.apiService().getGradeList()
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<StudentGradeBean>>(context) {
                    @Override
                    public void onSuccess(List<StudentGradeBean> studentGradeBeans) {
                        getIView().getGradeListSuc(studentGradeBeans);
                    }
                });
    }

    @Override
    public void getAgeList(Context context) {
        // Ages arrive as strings, not numbers, so any parsing is left to the view.
        RetrofitFactory.apiService().getAgeList()
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<String>>(context) {
                    @Override
                    public void onSuccess(List<String> ages) {
                        getIView().getAgeSuc(ages);
                    }
                });
    }

    @Override
    public void editStudentInfo(String token, String field, String value, Context context) {
        // value is passed as a single string. Packing several values into it is the caller's job.
        RetrofitFactory.apiService().editStudentInfo(token,field,value)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // The response is a plain BaseBean, and it reaches the view through
                        // editSuc.
                        getIView().editSuc(baseBean);
                    }
                });
    }


}
