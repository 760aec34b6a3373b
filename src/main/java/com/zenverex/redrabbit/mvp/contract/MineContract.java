/*
 * Fetches user-centre data for a token and hands the UserCenterBean to getUserCenterSuc.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.UserCenterBean;

public class MineContract {

    public interface View {

        void getUserCenterSuc(UserCenterBean bean);

    }

    public interface Presenter {

        void userCenter(String token, Context context);

    }

}
