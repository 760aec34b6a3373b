/*
 * Uploads a head image for the user with a given token. The token is sent as a text part and the
 * optional image file as a part named image, and the BaseBean reply goes to MainActivity through
 * setHeadImgSuc.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.MainContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MainPresenter extends BasePresenter<MainActivity> implements MainContract.Presenter{

    @Override
    public void setHeadImg(String token, File file, Context context) {
        MultipartBody.Part part = null;
        // A null file leaves part null, so the call carries only the token.
        if (file == null) {
            part = null;
        } else {
            // The whole file is sent with the type multipart/form-data. For a file named me.png,
            // the part is the field image with the filename me.png, the same field name that
            // EditTeacherPresenter uses for certificates.
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            part = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        }
        // token is always encoded, so it must not be null.
        RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RetrofitFactory.apiService().setHeadImg(tokenBody,part)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        getIView().setHeadImgSuc(baseBean);
                    }
                });
    }
}
