package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.ShareBean;

public class ShareContract {

    public interface View
    {
        void getInfoSuc(ShareBean bean);
    }

    public interface Presenter
    {
        /**
         * Only the user id is needed, and the answer is one ShareBean.
         */
        void getShareInfo(String userId, Context context);
    }

}
