// Replaces com.xg.xroot.dialog.BaseNiceDialog of the xroot library (not served by any registry).
package com.xg.xroot.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A DialogFragment showing the layout intLayoutId(), handed to convertView once inflated. The
 * chained setters shape its window: a side margin in dp (centred dialogs), bottom placement
 * (full width), the window animation, and whether a tap outside or back dismisses it.
 */
public abstract class BaseNiceDialog extends DialogFragment {

    private int margin;
    private boolean showBottom;
    private boolean outCancel = true;
    @StyleRes
    private int animStyle;

    @LayoutRes
    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(outCancel);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        float density = getResources().getDisplayMetrics().density;
        lp.width = getResources().getDisplayMetrics().widthPixels - 2 * Math.round(margin * density);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (showBottom) {
            lp.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(lp);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
    }

    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getName());
    }
}
