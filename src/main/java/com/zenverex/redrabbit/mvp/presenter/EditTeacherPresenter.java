/*
 * Backs the teacher editing screen. It loads the teacher's info and three lists (courses, teaching
 * methods, top grades), saves single fields through editTeacherInfo and uploads certificate images
 * through editCertificate. Each method makes one request and forwards its result to its own
 * callback on EditTeacherActivity, and no fields are kept, so the calls need no order.
 * editCertificate differs from the rest because it builds its request from multipart parts: a text
 * part for the token, an optional one for the image id, and an optional file part named image.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.EditTeacherActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.TeacherInfoBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.EditTeacherContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditTeacherPresenter extends BasePresenter<EditTeacherActivity> implements EditTeacherContract.Presenter{
    @Override
    public void getTeacherInfo(String token, Context context) {
        // The token is the only argument, and the full TeacherInfoBean goes to the view as
        // received.
        RetrofitFactory.apiService().getTeacherInfo(token)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<TeacherInfoBean>(context) {
                    @Override
                    public void onSuccess(TeacherInfoBean teacherInfoBean) {
                        getIView().getInfoSuc(teacherInfoBean);
                    }
                });
    }

    @Override
    public void getCourseList(Context context) {
        // This shares the getCourseList endpoint with EditStudentPresenter. The MajorBean list is
        // passed on untouched.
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
    public void teachingMethod(Context context) {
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
    public void getTopGrade(Context context) {
        // This returns GradeBean objects rather than the StudentGradeBean list that the student
        // screen uses.
        RetrofitFactory.apiService().getTopGrade()
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<GradeBean>>(context) {
                    @Override
                    public void onSuccess(List<GradeBean> gradeBeans) {
                        getIView().getTopGradeSuc(gradeBeans);
                    }
                });
    }

    @Override
    public void editTeacherInfo(String token, String field, String value, String onCity, Context context) {
        // value and onCity are forwarded unchanged as strings.
        RetrofitFactory.apiService().editTeacherInfo(token,field,value,onCity)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        getIView().editSuc(baseBean);
                    }
                });
    }

    @Override
    public void editCertificate(String token, String imgId, File file, Context context) {

        // certificate stays null when no file is given, so the request then carries only the token
        // and, if present, the image id.
        MultipartBody.Part certificate = null;
        if (file == null) {
            certificate = null;
        } else {
            // The file's contents become the body. For a file named cert.jpg, the part built below
            // is the form field image with the filename cert.jpg.
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            certificate = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        }

        // token is always encoded. RequestBody.create reads its text, so token must not be null.
        RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody imgIdBody = null;
        // An empty or null imgId leaves imgIdBody null rather than sending an empty value.
        if (!TextUtils.isEmpty(imgId))
            imgIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgId);

        // imgIdBody and certificate may each be null here. tokenBody never is.
        RetrofitFactory.apiService().editCertificate(tokenBody,imgIdBody,certificate)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Upload replies go to editImgSuc, separate from the editSuc used for
                        // field edits, so the view can tell the two outcomes apart.
                        getIView().editImgSuc(baseBean);
                    }
                });
    }
}
