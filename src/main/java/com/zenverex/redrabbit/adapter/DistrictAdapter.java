/*
 * Shows each district's name as one item_ay_district row. KingAdapter receives the row count and
 * layout, and calls padData with a holder made by newHolder. A null list counts as zero rows, both
 * at construction and in notifyChanged.
 */
package com.zenverex.redrabbit.adapter;

import android.widget.TextView;

import com.xg.xroot.jack.KingAdapter;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.bean.DistrictBean;

import java.util.List;

public class DistrictAdapter extends KingAdapter{

    private List<DistrictBean> districtBeans;

    public DistrictAdapter(List<DistrictBean> districtBeans) {
        super(districtBeans == null ? 0 : districtBeans.size(), R.layout.item_ay_district);
        this.districtBeans = districtBeans;
    }

    public void notifyChanged(List<DistrictBean> districtBeans){
        this.districtBeans = districtBeans;
        // The field is assigned first, so later padData calls index into the same list whose size
        // is reported here.
        notifyDataSetChanged(districtBeans == null ? 0 : districtBeans.size());
    }

    @Override
    public void padData(int position, Object o) {
        final DistrictViewHolder holder = (DistrictViewHolder) o;
        DistrictBean bean = districtBeans.get(position);
        holder.mNameTv.setText(bean.getName());
    }

    @Override
    public Object newHolder() {
        return new DistrictViewHolder();
    }

    private class DistrictViewHolder{

        private String TAG = "district";

        private TextView mNameTv;


    }
}
