package com.zenverex.redrabbit.adapter;

import com.xg.xroot.jack.KingAdapter;
import com.xg.xroot.pic.glide.GlideUtils;
import com.xg.xroot.widget.EImageView;
import com.zenverex.redrabbit.R;

import java.util.List;

public class TeacherImgAdapter extends KingAdapter{

    private List<String> listBeans;

    /**
     * Each item is an image URL string that GlideUtils loads into the row. A null list gives zero
     * rows.
     */
    public TeacherImgAdapter(List<String> listBeans) {
        super(listBeans == null ? 0 : listBeans.size(), R.layout.item_ay_teacher_img);
        this.listBeans = listBeans;
    }

    /**
     * Stores the given list reference and uses its size as the new row count, or zero when it is
     * null.
     */
    public void notifyChanged(List<String> listBeans){
        this.listBeans = listBeans;
        notifyDataSetChanged(listBeans == null ? 0 : this.listBeans.size());
    }

    @Override
    public void padData(int position, Object o) {
        final IndexViewHolder holder = (IndexViewHolder) o;
        String url = listBeans.get(position);
        GlideUtils.glide(url, holder.mImgIv);

    }

    @Override
    public Object newHolder() {
        return new IndexViewHolder();
    }

    private class IndexViewHolder{

        private String TAG = "index";

        private EImageView mImgIv;

    }
}
