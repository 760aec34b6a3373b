/*
 * Loads a teacher page through two requests. The banner list needs only a user id, while the
 * detail request needs the token as well. Each answers through its own View callback.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.TeacherBannerBean;
import com.zenverex.redrabbit.bean.TeacherDetailBean;

import java.util.List;

public class TeacherInfoContract {

    public interface View {

        void getBannerSuc(List<TeacherBannerBean> list);

        void getDetailSuc(TeacherDetailBean bean);

    }

    public interface Presenter {

        void getBanner(String userId, Context context);

        /**
         * Takes the token first, then userId.
         */
        void teacherDetail(String token, String userId, Context context);

    }

}
