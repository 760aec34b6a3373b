/*
 * Drives a grid of picked local image paths plus one trailing add tile, with at most maxImages
 * tiles. getCount decides whether the add tile exists. getView draws a file thumbnail with a
 * delete button for each path, and the add icon for the slot after them. A delete removes the file
 * from disk, tells the listener, drops the path from the list and refreshes. The list is held by
 * reference, so removals also change the caller's list.
 */
package com.zenverex.redrabbit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.xg.xroot.pic.glide.GlideUtils;
import com.xg.xroot.widget.EImageView;
import com.zenverex.redrabbit.R;

import java.io.File;
import java.util.List;

public class ReleaseImgAdapter extends BaseAdapter {

    private List<String> imgLists;
    private LayoutInflater inflater;
    private int maxImages ;
    private OnItemClickListener onItemClickListener;

    public ReleaseImgAdapter(List<String> imgLists, Context context, int maxImages) {
        this.imgLists = imgLists;
        this.maxImages = maxImages;
        this.inflater = LayoutInflater.from(context);

    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    @Override
    public int getCount() {
        // One extra slot is counted for the add tile. With maxImages 9, three paths give 4 tiles,
        // while nine paths give 10, which exceeds 9, so only the nine images show and the add tile
        // disappears.
        int count = 1;
        if (imgLists != null) {
            count += imgLists.size();
        }
        if (count > maxImages) {
            return imgLists.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void notifyDataSetChanged(List<String> imgLists){
        this.imgLists = imgLists;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_release_add_img, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A position past the end of the list is the add tile.
        if (imgLists != null && position < imgLists.size()) {
            final File file = new File(imgLists.get(position));
            GlideUtils.glide(file, holder.mImgIv );
            holder.mDelImg.setVisibility(View.VISIBLE);
            holder.mDelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (file.exists()){
                        file.delete();
                    }

                    // The listener is called before the path is removed, so it can still read the
                    // item at position.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemDelClick(v, position);
                    }
                    // position was captured when this view was bound. The refresh that follows
                    // makes the grid call getView again, so every visible view captures a position
                    // in the shortened list.
                    imgLists.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            GlideUtils.glide(R.mipmap.icon_add_img, holder.mImgIv);
            holder.mDelImg.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder{
        View root;

        EImageView mImgIv;
        ImageView mDelImg;

        ViewHolder(View v) {
            mImgIv = v.findViewById(R.id.item_img_show);
            mDelImg = v.findViewById(R.id.item_del_img);

            root = v;
        }
    }

    public interface OnItemClickListener{
        /**
         * 子类的子view的点击事件
         *
         * @param view
         * @param position
         */
        void onItemDelClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
}
