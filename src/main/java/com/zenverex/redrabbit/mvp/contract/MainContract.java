/*
 * Uploads a head image file together with the token; the View only receives the BaseBean result
 * through setHeadImgSuc.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BaseBean;

import java.io.File;

public class MainContract {

    public interface View {

        void setHeadImgSuc(BaseBean baseBean);

    }

    public interface Presenter {

        /**
         * Sends a File along with the token.
         */
        void setHeadImg(String token, File file, Context context);

    }

}
