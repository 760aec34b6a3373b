// Replaces com.xg.xroot.widget.EImageView of the xroot library (not served by any registry).
package com.xg.xroot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square ImageView (its height follows its width), for picture grid tiles.
 */
public class EImageView extends ImageView {

    public EImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
