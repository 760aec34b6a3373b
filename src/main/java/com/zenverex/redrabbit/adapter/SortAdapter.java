/*
 * Backs an alphabetical city list: each row shows a city name, and the first row of each letter
 * group also shows that letter as a header. A section number is the character code of an item's
 * sort letter. getPositionForSection finds the first row with that letter, and getView shows the
 * header only on that row. Taps on a name go to an optional OnApplyListener with the name and city
 * code.
 */
package com.zenverex.redrabbit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xg.xroot.widget.sortlistview.SortModel;
import com.zenverex.redrabbit.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list = null;
    private Context mContext;
    private OnApplyListener listener;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // The list must be non-null, because updateListView only replaces the reference.
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with a null parent, so layout parameters on the row's root
            // element are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, null);
            viewHolder.tvTitle = view.findViewById(R.id.title);
            viewHolder.tvLetter = view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (list != null && !list.isEmpty()){
            final SortModel model = list.get(position);

            // With sort letters "A", "A", "B": row 1 maps to section 65, whose first position is
            // 0, so its header is hidden. Row 2 maps to 66, whose first position is 2, so the
            // header "B" shows.
            int section = getSectionForPosition(position);

            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(model.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            viewHolder.tvTitle.setText(list.get(position).getName());
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onChooseClick(v, position, model.getName(), model.getCityCode());
                    }
                }
            });
        }
        return view;

    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }


    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character of the sort letters as an int, so 'B' gives 66.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan from the top returns the first row whose upper-cased first letter equals
        // the section, or -1 if none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    private String getAlpha(String str) {
        // Keeps the first non-blank character, upper-cased, when it is A to Z, and "#" otherwise:
        // " abc" gives "A" and "3d" gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    public interface OnApplyListener{
        void onChooseClick(View v, int position, String cityName, String code);
    }

    public SortAdapter setOnItemClickListener(OnApplyListener listener){
        this.listener = listener;
        return this;
    }
}
