/*
 * Fetches one student's detail using the token and a user id, and delivers a StudentDetailBean
 * through getDetailSuc.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.StudentDetailBean;

public class StudentDetailContract {

    public interface View {

        void getDetailSuc(StudentDetailBean bean);

    }

    public interface Presenter {

        /**
         * Takes the token first, then the user id.
         */
        void studentDetail(String token, String userId, Context context);

    }

}
