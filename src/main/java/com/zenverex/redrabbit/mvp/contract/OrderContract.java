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
         * Both page and page size are ints, and the token is a String.
         */
        void getList(String token, int page, int pageSize, boolean isLoadMore, Context context);

    }

}
