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

/**
 * Presenter for EditTeacherActivity. It reads and edits a teacher profile and uploads a
 * certificate image.
 */
public class EditTeacherPresenter extends BasePresenter<EditTeacherActivity> implements EditTeacherContract.Presenter{
    @Override
    public void getTeacherInfo(String id, Context context) {
        RetrofitFactory.apiService().getTeacherInfo(id)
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
    public void editTeacherInfo(String id, String name, String wx, String data, Context context) {
        // wx and data are forwarded unchanged as strings.
        RetrofitFactory.apiService().editTeacherInfo(id,name,wx,data)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean teacherInfoBean) {
                        getIView().editSuc(teacherInfoBean);
                    }
                });
    }

    @Override
    public void editCertificate(String id, String img, File file, Context context) {

        // With no file, the image part stays null and the request goes out without an upload.
        MultipartBody.Part certificate = null;
        if (file == null) {
            certificate = null;
        } else {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The server receives the field name "image" along with the file's own name. Renaming
            // the field changes the request.
            certificate = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        }

        // id is always encoded. RequestBody.create reads its text, so id must not be null.
        RequestBody special_id = RequestBody.create(MediaType.parse("multipart/form-data"), id);
        RequestBody use_id = null;
        // An empty or null img leaves use_id null rather than sending an empty value.
        if (!TextUtils.isEmpty(img))
            use_id = RequestBody.create(MediaType.parse("multipart/form-data"), img);

        // use_id and certificate may each be null here. special_id never is.
        RetrofitFactory.apiService().editCertificate(special_id,use_id,certificate)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        getIView().editImgSuc(baseBean);
                    }
                });
    }
}
