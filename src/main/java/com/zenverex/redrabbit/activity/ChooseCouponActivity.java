/*
 * Lists the coupons the presenter returns for a stored city and hands the chosen one back over the
 * EventBus. init reads the city under JackKey.COUPON_CITY and requests the list. getListSuc keeps
 * the list in couponBeans, fills the ListView through initList and shows or hides the empty-state
 * layout. Tapping a row posts a ChooseCouponEvent with that row's getCl_id and closes the screen.
 */
package com.zenverex.redrabbit.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.adapter.CouponAdapter;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.CouponBean;
import com.zenverex.redrabbit.event.ChooseCouponEvent;
import com.zenverex.redrabbit.mvp.contract.ChooseCouponContract;
import com.zenverex.redrabbit.mvp.presenter.ChooseCouponPresenter;
import com.zenverex.redrabbit.utils.JackKey;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseCouponActivity extends BaseMvpActivity<ChooseCouponPresenter> implements ChooseCouponContract.View{

    private ListView mListLv;
    private LinearLayout mNoDate;
    private String city;
    private List<CouponBean> couponBeans;
    private static String TAG = "choose";
    private CouponAdapter couponAdapter;

    @Override
    protected void init() {
        super.init();
        initTitle("选择优惠券");

        city = kingData.getData(JackKey.COUPON_CITY);

        mPresenter.conditionCoupon(TokenUtil.getToken(), city, mContext);
    }

    @Override
    protected ChooseCouponPresenter setPresenter() {
        return new ChooseCouponPresenter();
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_choose_coupon;
    }

    @Override
    public void getListSuc(List<CouponBean> couponBeans) {
        // Kept in the field because the row click handler indexes this list by position, so it
        // must be the same list the adapter shows.
        this.couponBeans = couponBeans;
        initList(this.couponBeans);

        // A null or empty result shows mNoDate; any non-empty list hides it.
        if (this.couponBeans != null && this.couponBeans.size() > 0){
            mNoDate.setVisibility(View.GONE);
        }else {
            mNoDate.setVisibility(View.VISIBLE);
        }
    }

    private void initList(List<CouponBean> couponBeans) {

        // The adapter is built once, with the first result; later results go through
        // notifyChanged, and both paths pass 0 as the first argument.
        if (couponAdapter == null){
            couponAdapter = new CouponAdapter(0, couponBeans);
            mListLv.setAdapter(couponAdapter);
        }else {
            couponAdapter.notifyChanged(0, couponBeans);
        }

        // The listener is set again on every call; it reads the couponBeans field rather than the
        // parameter, so position refers to the latest stored list.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选取到的优惠券
                EventBus.getDefault().post(new ChooseCouponEvent(ChooseCouponActivity.this.couponBeans.get(position).getCl_id()));
                animFinish();
            }
        });
    }
}
