/*
 * Loads orders page by page for OrderActivity. getList sends token, page and pageSize to myOrder
 * and composes the request with SwitchSchedulers.applySchedulers(). On success it passes the list
 * and the caller's isLoadMore flag to getListSuc. The class keeps no paging state, so the activity
 * tracks which page comes next.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.OrderActivity;
import com.zenverex.redrabbit.bean.OrderBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.OrderContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

public class OrderPresenter extends BasePresenter<OrderActivity> implements OrderContract.Presenter {

    @Override
    public void getList(String token, int page, int pageSize, boolean isLoadMore, Context context) {
        // Paging is whatever the caller passes. Nothing here checks page or pageSize, or
        // cancels an earlier page request.
        RetrofitFactory.apiService().myOrder(token, page, pageSize)
                .compose(SwitchSchedulers.<List<OrderBean>>applySchedulers())
                .subscribe(new BaseObserver<List<OrderBean>>(context) {
                    @Override
                    public void onSuccess(List<OrderBean> data) {
                        // isLoadMore is echoed back untouched, which lets the view tell a first
                        // page from a later one.
                        getIView().getListSuc(data, isLoadMore);
                    }
                });
    }
}
