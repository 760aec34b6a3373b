// Replaces com.xg.xroot.jack.KingAdapter of the xroot library (not served by any registry).
package com.xg.xroot.jack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Field;

/**
 * A list adapter of a row count and a row layout. Each new row gets a holder from newHolder();
 * the holder's view fields named m + capital are bound to the ids item_&lt;TAG&gt;_&lt;snake case
 * of the name without its m&gt;, TAG being the holder's own TAG field (mNameTv in TAG "coupon" is
 * item_coupon_name_tv). padData fills the row.
 */
public abstract class KingAdapter extends BaseAdapter {

    private int count;
    private final int layoutId;

    public KingAdapter(int count, int layoutId) {
        this.count = count;
        this.layoutId = layoutId;
    }

    public abstract void padData(int position, Object holder);

    public abstract Object newHolder();

    /**
     * Sets the new row count and redraws the rows.
     */
    public void notifyDataSetChanged(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = newHolder();
            bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        padData(position, holder);
        return convertView;
    }

    private static void bind(Object holder, View row) {
        Context context = row.getContext();
        try {
            Field tagField = holder.getClass().getDeclaredField("TAG");
            tagField.setAccessible(true);
            String tag = String.valueOf(tagField.get(holder));
            for (Field field : holder.getClass().getDeclaredFields()) {
                String name = field.getName();
                if (name.length() < 2 || name.charAt(0) != 'm' || !Character.isUpperCase(name.charAt(1))
                        || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int id = context.getResources().getIdentifier("item_" + tag + "_" + snake(name.substring(1)),
                        "id", context.getPackageName());
                if (id != 0) {
                    field.setAccessible(true);
                    field.set(holder, row.findViewById(id));
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException("holder " + holder.getClass().getName() + " cannot be bound", e);
        }
    }

    /**
     * "NameTv" gives "name_tv".
     */
    private static String snake(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
