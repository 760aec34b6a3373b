/*
 * Renders student cards in item_ft_index_student rows. Each card has an avatar loaded through
 * GlideUtils, the name with surname, the hourly wage, the teaching status and two label rows.
 * KingAdapter gets the row count and layout, and calls padData with a holder from newHolder for
 * each row.
 */
package com.zenverex.redrabbit.adapter;

import android.widget.TextView;

import com.xg.xroot.jack.KingAdapter;
import com.xg.xroot.pic.glide.GlideUtils;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.bean.StudentListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class IndexStudentAdapter extends KingAdapter{

    private List<StudentListBean> listBeans;

    public IndexStudentAdapter(List<StudentListBean> listBeans) {
        super(listBeans == null ? 0 : listBeans.size(), R.layout.item_ft_index_student);
        this.listBeans = listBeans;
    }

    public void notifyChanged(List<StudentListBean> listBeans){
        this.listBeans = listBeans;
        notifyDataSetChanged(listBeans == null ? 0 : this.listBeans.size());
    }

    @Override
    public void padData(int position, Object o) {
        final IndexViewHolder holder = (IndexViewHolder) o;
        StudentListBean bean = listBeans.get(position);
        GlideUtils.glide(bean.getHead_img(), holder.mHeadIv);
        // A username "abc" with surname "x" shows as "abc(x)".
        holder.mNameTv.setText(bean.getUsername()+"("+bean.getSurname()+")");
        // A wage of 80 reads "¥ 80/时".
        holder.mPriceTv.setText("¥ "+bean.getWages()+"/时");
        holder.mTypeTv.setText(bean.getTeching_status());
        // The bottom labels start with "city district" and then every taught course, so a student
        // with two courses gets three labels. getTeach_course must return a non-null list for
        // addAll.
        List<String> list = new ArrayList<>();
        list.add(bean.getCity()+" "+bean.getDistrict());
        list.addAll(bean.getTeach_course());
        holder.mBottomLv.setLabels(list);

        // The class labels repeat the courses alone, without the location entry.
        holder.mClassLv.setLabels(bean.getTeach_course());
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
        private TextView mTypeTv;
        private LabelsView mBottomLv;
        private LabelsView mClassLv;
    }
}
