/*
 * Loads each image URL into an item_ay_teacher_img row through GlideUtils. KingAdapter is given
 * the row count and layout and calls padData per row; a null list counts as zero rows.
 */
package com.zenverex.redrabbit.adapter;

import com.xg.xroot.jack.KingAdapter;
import com.xg.xroot.pic.glide.GlideUtils;
import com.xg.xroot.widget.EImageView;
import com.zenverex.redrabbit.R;

import java.util.List;

public class TeacherImgAdapter extends KingAdapter{

    private List<String> imgUrls;

    public TeacherImgAdapter(List<String> imgUrls) {
        super(imgUrls == null ? 0 : imgUrls.size(), R.layout.item_ay_teacher_img);
        this.imgUrls = imgUrls;
    }

    public void notifyChanged(List<String> imgUrls){
        this.imgUrls = imgUrls;
        // The field is replaced before the count is passed on, so padData reads the new list.
        notifyDataSetChanged(imgUrls == null ? 0 : this.imgUrls.size());
    }

    @Override
    public void padData(int position, Object o) {
        final IndexViewHolder holder = (IndexViewHolder) o;
        String url = imgUrls.get(position);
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
