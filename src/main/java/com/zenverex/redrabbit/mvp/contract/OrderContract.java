package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.OrderBean;

import java.util.List;

public class OrderContract {

    public interface View {

        void getListSuc(List<OrderBean> list, boolean loadMore);

    }

    public interface Presenter {

        /**
         * The status is an int here, unlike the String status in CouponContract.
         */
        void getList(String userId, int status, int page, boolean loadMore, Context context);

    }

}
