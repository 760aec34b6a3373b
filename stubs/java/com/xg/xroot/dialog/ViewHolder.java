// Replaces com.xg.xroot.dialog.ViewHolder of the xroot library (not served by any registry).
package com.xg.xroot.dialog;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;

/**
 * Finds (and keeps) the views of a BaseNiceDialog's layout.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
