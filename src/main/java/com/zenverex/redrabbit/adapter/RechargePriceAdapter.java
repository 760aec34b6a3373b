/*
 * Shows recharge options as item_ay_recharge_price tiles, each with the amount, the bonus given
 * and a background marking whether it is chosen. KingAdapter gets the row count and layout and
 * calls padData per row. Selection lives in each bean's check flag, which this adapter reads on
 * every bind and never writes.
 */
package com.zenverex.redrabbit.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.xg.xroot.jack.KingAdapter;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.bean.BalanceBean;

import java.util.List;

public class RechargePriceAdapter extends KingAdapter{

    private List<BalanceBean.ListsBean> listsBeans;

    public RechargePriceAdapter(List<BalanceBean.ListsBean> listsBeans) {
        super(listsBeans == null ? 0 : listsBeans.size(), R.layout.item_ay_recharge_price);
        this.listsBeans = listsBeans;
    }

    public void notifyChanged(List<BalanceBean.ListsBean> listsBeans){
        this.listsBeans = listsBeans;
        notifyDataSetChanged(this.listsBeans == null ? 0 : this.listsBeans.size());
    }

    @Override
    public void padData(int position, Object o) {
        final RechargeViewHolder holder = (RechargeViewHolder) o;
        BalanceBean.ListsBean bean = listsBeans.get(position);

        holder.mPriceTv.setText("¥ "+bean.getMoney());
        // A bonus of 20 reads "赠送20元".
        holder.mFreeTv.setText("赠送"+bean.getGive_money()+"元");
        // Both branches set a background, so a tile's look depends only on this bean's flag and
        // not on what the view showed before.
        if (bean.isCheck()){
            holder.mOutLl.setBackgroundResource(R.mipmap.bg_price_choose);
        }else {
            holder.mOutLl.setBackgroundResource(R.mipmap.bg_price_normal);
        }
    }

    @Override
    public Object newHolder() {
        return new RechargeViewHolder();
    }

    private class RechargeViewHolder{

        private String TAG = "recharge";

        private LinearLayout mOutLl;
        private TextView mPriceTv;
        private TextView mFreeTv;

    }
}
