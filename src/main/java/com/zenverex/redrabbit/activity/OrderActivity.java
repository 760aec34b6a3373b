/*
 * Lists the user's orders page by page, 10 per request, sending the stored token with each
 * request. Pull-to-refresh reloads page one and pull-up fetches the next page. The presenter
 * replies to getListSuc with a loadMore flag that says whether to replace or append. Tapping a
 * student or a teacher in a row stores that id and opens the matching detail screen.
 */
package com.zenverex.redrabbit.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.adapter.OrderAdapter;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.OrderBean;
import com.zenverex.redrabbit.mvp.contract.OrderContract;
import com.zenverex.redrabbit.mvp.presenter.OrderPresenter;
import com.zenverex.redrabbit.utils.JackKey;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.List;

/*
我的订单
 */
public class OrderActivity extends BaseMvpActivity<OrderPresenter> implements OrderContract.View{
    private ListView mListLv;
    private RefreshLayout mRefreshRl;
    private LinearLayout mNoDate;

    /**
     * Page number sent with each request; getOnePage sets it to 1 before any increment.
     */
    private int mPage;
    private static String TAG="order";

    private OrderAdapter orderAdapter;
    /**
     * Rows currently shown; a refresh reply replaces them and load-more replies extend them.
     */
    private List<OrderBean> orderBeans;

    @Override
    protected int loadLayout() {
        return R.layout.activity_order;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的订单");
        // Loads the first page right away; later loads come from the refresh layout's gestures.
        getOnePage();

        mRefreshRl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOnePage();
            }
        });

        mRefreshRl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMorePage();
            }
        });
    }

    private void getOnePage() {
        // Restarts at page 1, and false marks the reply as a refresh.
        mPage = 1;
        mPresenter.getList(TokenUtil.getToken(), mPage, 10, false, mContext);
    }

    private void getMorePage() {
        // Moves to the next page before requesting it, and true marks the reply for appending.
        mPage ++;
        mPresenter.getList(TokenUtil.getToken(), mPage, 10, true, mContext);
    }

    @Override
    protected OrderPresenter setPresenter() {
        return new OrderPresenter();
    }

    @Override
    public void getListSuc(List<OrderBean> orderBeans, boolean loadMore) {
        // loadMore is true for load-more. An empty page ends paging. A refresh re-enables paging
        // and replaces the list.
        if(loadMore){
            mRefreshRl.finishLoadMore(true);
            if(orderBeans!=null && orderBeans.size()>0){
                this.orderBeans.addAll(orderBeans);
                initList(this.orderBeans);
            }else{
                mRefreshRl.finishLoadMoreWithNoMoreData();
            }
        }else{
            mRefreshRl.finishRefresh(true);
            mRefreshRl.setNoMoreData(false);
            this.orderBeans = orderBeans;
            initList(this.orderBeans);
            // The empty-state view shows only when the refreshed list is null or empty.
            if(this.orderBeans!=null && this.orderBeans.size()>0){
                mNoDate.setVisibility(View.GONE);
            }else{
                mNoDate.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initList(List<OrderBean> orderBeans) {
        // The adapter is built on first use and afterwards fed the current list.
        if(orderAdapter == null){
            orderAdapter = new OrderAdapter(orderBeans);
            mListLv.setAdapter(orderAdapter);
        }else{
            orderAdapter.notifyChanged(orderBeans);
        }
        // The row listener tells taps on the student apart from taps on the teacher. Either one
        // stores the id the adapter passes in kingData under USER_ID and opens the matching
        // profile screen.
        orderAdapter.setOnItemClickListener(new OrderAdapter.OnItemTypeListener() {
            @Override
            public void onStudentClick(View v, int position, String id) {
                kingData.putData(JackKey.USER_ID, id);
                startAnimActivity(StudentDetailActivity.class);
            }

            @Override
            public void onTeacherClick(View v, int position, String id) {
                kingData.putData(JackKey.USER_ID, id);
                startAnimActivity(TeacherInfoActivity.class);
            }
        });
    }
}
