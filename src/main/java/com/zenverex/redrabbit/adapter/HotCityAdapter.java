/*
 * Lists hot cities by short name in item_ay_hot_city rows, with KingAdapter calling newHolder and
 * then padData for each row.
 */
package com.zenverex.redrabbit.adapter;

import android.widget.TextView;

import com.xg.xroot.jack.KingAdapter;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.bean.CityBean;

import java.util.List;

public class HotCityAdapter extends KingAdapter{

    private List<CityBean.HostLBean> cityBeans;

    public HotCityAdapter(List<CityBean.HostLBean> cityBeans) {
        // The size is read with no null check, so the list must be non-null here and in
        // notifyChanged. The other adapters in this package map null to zero rows.
        super(cityBeans.size(), R.layout.item_ay_hot_city);
        this.cityBeans = cityBeans;
    }

    public void notifyChanged(List<CityBean.HostLBean> cityBeans){
        this.cityBeans = cityBeans;
        notifyDataSetChanged(this.cityBeans.size());
    }

    @Override
    public void padData(int position, Object o) {
        final HotViewHolder holder = (HotViewHolder) o;
        CityBean.HostLBean bean = cityBeans.get(position);
        holder.mNameTv.setText(bean.getShortName());
    }

    @Override
    public Object newHolder() {
        return new HotViewHolder();
    }

    private class HotViewHolder{

        private String TAG = "hot";

        private TextView mNameTv;


    }
}
