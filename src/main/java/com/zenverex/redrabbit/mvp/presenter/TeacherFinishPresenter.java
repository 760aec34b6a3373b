/*
 * Loads the teaching-method and area option lists for a teacher profile form, then submits the
 * finished profile with its images as one multipart request. Each method makes one ApiService
 * call, composes SwitchSchedulers.applySchedulers() onto it, and hands the unwrapped result to one
 * TeacherFinishActivity callback through getIView(). The methods share no state and need no call
 * order.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.TeacherFinishActivity;
import com.zenverex.redrabbit.bean.AreaBean;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.TeacherFinishContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TeacherFinishPresenter extends BasePresenter<TeacherFinishActivity> implements TeacherFinishContract.Presenter {
    @Override
    public void teachingMethod(Context context) {
        RetrofitFactory.apiService().teachingMethod()
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<String>>(context) {
                    @Override
                    public void onSuccess(List<String> list) {
                        getIView().teachingMethodSuc(list);
                    }
                });
    }

    @Override
    public void getAreaLists(String parentId, Context context) {
        RetrofitFactory.apiService().getAreaLists(parentId)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<AreaBean>>(context) {
                    @Override
                    public void onSuccess(List<AreaBean> areaBeanList) {
                        getIView().getAreaSuc(areaBeanList);
                    }
                });
    }

    @Override
    public void perfectTeacherInfo(String token, String province, String city, String district, String describe, String teachingAge, String wages, String teachingMethod, ArrayList<String> imagePaths, Context context) {
        // Holds one file part per image and is passed as the @PartMap argument, so an empty map
        // sends only the text parts.
        Map<String, RequestBody> map = new HashMap<>();

        // Null or empty imagePaths skip the loop and leave the map empty.
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                File file = new File(imagePaths.get(i));
                // Retrofit writes a @PartMap key into the header as form-data; name="key", so the
                // quote in this key closes name and appends a filename. For ["/sdcard/a.png"] the
                // key is file0";filename="a.png, giving name="file0";filename="a.png". Every file
                // is typed image/png.
                map.put("file" + i + "\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
        }
        // Each text field becomes its own part, named by the @Part annotations in ApiService, so
        // teachingAgeBody and teachingMethodBody go out as teching_age and teching_method.
        RequestBody tokenBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody provinceBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), province);
        RequestBody cityBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), city);
        RequestBody districtBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), district);
        RequestBody describeBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), describe);
        RequestBody teachingAgeBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), teachingAge);
        RequestBody wagesBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), wages);
        RequestBody teachingMethodBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), teachingMethod);

        // Argument order must follow the ApiService signature: all eight text parts share the
        // RequestBody type, so a swap would still compile.
        RetrofitFactory.apiService().perfectTeacherInfo(tokenBody, provinceBody, cityBody, districtBody, describeBody, teachingAgeBody, wagesBody, teachingMethodBody, map)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        getIView().perfectSuc(baseBean);
                    }
                });
    }
}
