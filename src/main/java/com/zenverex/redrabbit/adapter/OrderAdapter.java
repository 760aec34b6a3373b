/*
 * Lists purchase orders in item_ay_order rows, showing the buyer name, pay time, phone and amount.
 * A tap on each row's look view goes to an optional listener. KingAdapter gets the row count and
 * layout and calls padData per row. setOnItemClickListener returns the adapter, so calls can be
 * chained.
 */
package com.zenverex.redrabbit.adapter;

import android.view.View;
import android.widget.TextView;

import com.xg.xroot.jack.KingAdapter;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.bean.OrderBean;

import java.util.List;

public class OrderAdapter extends KingAdapter{

    private List<OrderBean> orderBeans;

    private OnItemTypeListener typeListener;

    public OrderAdapter(List<OrderBean> orderBeans) {
        super(orderBeans == null ? 0 : orderBeans.size(), R.layout.item_ay_order);
        this.orderBeans = orderBeans;
    }

    public void notifyChanged(List<OrderBean> orderBeans){
        this.orderBeans = orderBeans;
        // The list must be non-null here; only the constructor maps null to zero rows.
        notifyDataSetChanged(this.orderBeans.size());
    }

    @Override
    public void padData(final int position, Object o) {
        final OrderViewHolder holder = (OrderViewHolder) o;
        final OrderBean bean = orderBeans.get(position);
        holder.mNameTv.setText(bean.getUsername()+"("+bean.getSurname()+")");
        holder.mTimeTv.setText(bean.getPay_time());
        holder.mPhoneTv.setText("联系方式："+bean.getMobile());
        holder.mMoneyTv.setText("¥ "+bean.getMoney());

        // A new listener replaces the previous one each time the row is bound, so the view reports
        // the order it currently shows.
        holder.mLookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User type "1" goes to onTeacherClick and "2" to onStudentClick, both with the
                // bought party's uid. Any other value, or an unset listener, does nothing.
                switch (bean.getUser_type()){
                    case "1":
                        if (typeListener != null){
                            typeListener.onTeacherClick(v, position, bean.getBe_buy_uid());
                        }
                        break;
                    case "2":
                        if (typeListener != null){
                            typeListener.onStudentClick(v, position, bean.getBe_buy_uid());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public Object newHolder() {
        return new OrderViewHolder();
    }

    private class OrderViewHolder{

        private String TAG = "order";

        private TextView mNameTv;
        private TextView mTimeTv;
        private TextView mPhoneTv;
        private TextView mLookTv;
        private TextView mMoneyTv;

    }

    public interface OnItemTypeListener{

        void onTeacherClick(View v, int position, String uid);

        void onStudentClick(View v, int position, String uid);

    }

    public OrderAdapter setOnItemClickListener(OnItemTypeListener listener){
        this.typeListener = listener;
        return this;
    }
}
