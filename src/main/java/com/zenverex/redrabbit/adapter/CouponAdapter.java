/*
 * Shows coupons as item_ft_coupon rows: KingAdapter is given the row count and layout, then calls
 * newHolder and padData for each row. The type field is set at construction and replaced together
 * with the list in notifyChanged. It picks one background for every row, so one adapter shows
 * coupons of a single state at a time.
 */
package com.zenverex.redrabbit.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.xg.xroot.jack.KingAdapter;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.bean.CouponBean;

import java.util.List;

public class CouponAdapter extends KingAdapter{

    private List<CouponBean> couponBeans;
    /**
     * 0, 1 and 2 select the normal, used and expired backgrounds; padData sets no background for
     * any other value.
     */
    private int type;

    public CouponAdapter(int type, List<CouponBean> couponBeans) {
        super(couponBeans == null ? 0 : couponBeans.size(), R.layout.item_ft_coupon);
        this.couponBeans = couponBeans;
        this.type = type;
    }

    /**
     * The list and type are stored before the new count is passed on, so padData reads the list
     * whose size was just reported; a null list gives zero rows.
     */
    public void notifyChanged(int type, List<CouponBean> couponBeans){
        this.couponBeans = couponBeans;
        this.type = type;
        notifyDataSetChanged(couponBeans == null ? 0 : couponBeans.size());
    }

    @Override
    public void padData(int position, Object o) {
        final CouponViewHolder holder = (CouponViewHolder) o;

        final CouponBean bean = couponBeans.get(position);
        // A money value of 50 reads "平台50元抵用券", and a condition of 200 on the limit line reads
        // "满200元可用".
        holder.mNameTv.setText("平台"+bean.getMoney()+"元抵用券");
        holder.mTimeTv.setText("使用期限"+bean.getUse_start_time()+"至"+bean.getUse_end_time());
        holder.mMoneyTv.setText(bean.getMoney());
        holder.mLimitTv.setText("满"+bean.getCondition_money()+"元可用");

        switch (type){
            case 0:
                holder.mOutLl.setBackgroundResource(R.mipmap.bg_normal_coupon);
                break;
            case 1:
                holder.mOutLl.setBackgroundResource(R.mipmap.bg_used);
                break;
            case 2:
                holder.mOutLl.setBackgroundResource(R.mipmap.bg_out_time);
                break;
        }

    }

    @Override
    public Object newHolder() {
        return new CouponViewHolder();
    }

    private class CouponViewHolder{

        private String TAG = "coupon";

        private LinearLayout mOutLl;
        private TextView mNameTv;
        private TextView mTimeTv;
        private TextView mMoneyTv;
        private TextView mLimitTv;

    }
}
