/*
 * Loads the home screen through two requests. The banner request needs only a Context, while the
 * list request is filtered by ad and city codes. Each has its own callback.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.IndexBannerBean;
import com.zenverex.redrabbit.bean.IndexListBean;

public class IndexContract {

    public interface View {

        void getBannerSuc(IndexBannerBean bannerBean);

        void getListSuc(IndexListBean listBean);

    }

    public interface Presenter {

        void getIndexBanner(Context context);

        /**
         * Area codes are passed as Strings, not numbers.
         */
        void getIndexList(String adCode, String cityCode, Context context);

    }

}
