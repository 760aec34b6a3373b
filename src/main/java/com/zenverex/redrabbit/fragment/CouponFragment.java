/*
 * Coupon list for a single coupon type, loaded lazily. newInstance stores the type in the fragment
 * arguments and init copies it into the type field. The first time the fragment becomes visible,
 * the presenter is asked for that type's coupons with the saved token. The result comes back
 * through getListSuc, which fills or refreshes the adapter and toggles the empty-state layout.
 */
package com.zenverex.redrabbit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xg.xroot.utils.LogCat;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.adapter.CouponAdapter;
import com.zenverex.redrabbit.base.BaseMvpLazyFragment;
import com.zenverex.redrabbit.bean.CouponBean;
import com.zenverex.redrabbit.mvp.contract.CouponContract;
import com.zenverex.redrabbit.mvp.presenter.CouponPresenter;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.List;

public class CouponFragment extends BaseMvpLazyFragment<CouponPresenter> implements CouponContract.View {

    private static String TAG = "coupon";

    private int type;
    private List<CouponBean> couponBeans;
    private CouponAdapter couponAdapter;
    private ListView mListLv;
    private LinearLayout mNoDate;

    public static Fragment newInstance(int type) {
        CouponFragment fragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected CouponPresenter setPresenter() {
        return new CouponPresenter();
    }

    @Override
    protected void init() {
        super.init();
        if (getArguments() != null) {
            // Without arguments, type keeps its default of 0, and that value is what gets
            // requested.
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void getListSuc(List<CouponBean> couponBeans) {
        this.couponBeans = couponBeans;
        initList(type, this.couponBeans);
        // The empty-state layout shows for a null list as well as an empty one; a list with at
        // least one coupon hides it.
        if (this.couponBeans != null && this.couponBeans.size() > 0) {
            mNoDate.setVisibility(View.GONE);
        } else {
            mNoDate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void onFragmentFirstVisible() {
        LogCat.e("====第一次显示===========");
        mPresenter.getCouponList(TokenUtil.getToken(), type, mContext);
    }

    private void initList(int type, List<CouponBean> couponBeans) {
        // The first result creates the adapter and attaches it. Later results go through
        // notifyChanged on the same adapter, passing the type again with the new list.
        if (couponAdapter == null) {
            couponAdapter = new CouponAdapter(type, couponBeans);
            mListLv.setAdapter(couponAdapter);
        } else {
            couponAdapter.notifyChanged(type, couponBeans);
        }
    }
}
