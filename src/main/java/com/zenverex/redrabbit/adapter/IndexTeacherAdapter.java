/*
 * Renders teacher cards in item_ft_index_teacher rows. Each card has an avatar, the name, the
 * wage, the years of teaching and the status, plus a gender call on the name view and two label
 * rows. KingAdapter gets the row count and layout, and calls padData with a holder from newHolder
 * for each row.
 */
package com.zenverex.redrabbit.adapter;

import android.widget.TextView;

import com.xg.xroot.jack.KingAdapter;
import com.xg.xroot.pic.glide.GlideUtils;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.bean.TeacherListBean;
import com.zenverex.redrabbit.utils.SexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class IndexTeacherAdapter extends KingAdapter{

    private List<TeacherListBean> listBeans;

    public IndexTeacherAdapter(List<TeacherListBean> listBeans) {
        super(listBeans == null ? 0 : listBeans.size(), R.layout.item_ft_index_teacher);
        this.listBeans = listBeans;
    }

    public void notifyChanged(List<TeacherListBean> listBeans){
        this.listBeans = listBeans;
        notifyDataSetChanged(listBeans == null ? 0 : this.listBeans.size());
    }

    @Override
    public void padData(int position, Object o) {
        final IndexViewHolder holder = (IndexViewHolder) o;
        TeacherListBean bean = listBeans.get(position);
        GlideUtils.glide(bean.getHead_img(), holder.mHeadIv);
        holder.mNameTv.setText(bean.getUsername()+"("+bean.getSurname()+")");
        holder.mPriceTv.setText("¥ "+bean.getWages()+"/时");
        // A teaching age of 5 shows as "教龄5年".
        holder.mAgeTv.setText("教龄"+bean.getTeching_age()+"年");
        holder.mTypeTv.setText(bean.getTeching_status());
        // SexUtils gets the name view only after its text has been set above.
        SexUtils.setSexImg(holder.mNameTv, bean.getGender());
        // The location comes first, then every course: courses "Math" and "Art" in city "C",
        // district "D" give the labels "C D", "Math" and "Art".
        List<String> list = new ArrayList<>();
        list.add(bean.getCity()+" "+bean.getDistrict());
        list.addAll(bean.getTeach_course());
        holder.mLabelLv.setLabels(list);
        // The second label row shows teaching methods, whereas the student card shows courses
        // there.
        holder.mTypeLv.setLabels(bean.getTeching_method());
    }

    @Override
    public Object newHolder() {
        return new IndexViewHolder();
    }

    private class IndexViewHolder{

        private String TAG = "index";

        private CircleImageView mHeadIv;
        private TextView mNameTv;
        private TextView mPriceTv;
        private TextView mAgeTv;
        private TextView mTypeTv;
        private LabelsView mLabelLv;
        private LabelsView mTypeLv;

    }
}
