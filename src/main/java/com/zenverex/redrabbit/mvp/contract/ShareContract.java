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
         * Only the token is needed, and the answer is one ShareBean.
         */
        void getShareInfo(String token, Context context);
    }

}
