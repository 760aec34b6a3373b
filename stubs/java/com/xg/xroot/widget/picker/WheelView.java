// Replaces com.xg.xroot.widget.picker.WheelView of the xroot library (not served by any registry).
package com.xg.xroot.widget.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical single choice: offset rows show above and below the centred (selected) row.
 * Scrolling moves the selection and snaps to a row when it stops; tapping a row selects it. The
 * listener hears of every change, and of the current row when it is set.
 */
public class WheelView extends ScrollView {

    private final LinearLayout rows;
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selected;
    private int lastScrollY;
    private OnWheelViewListener listener;

    /** Once the scroll has stopped moving, centres the selected row. */
    private final Runnable snap = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                smoothScrollTo(0, selected * itemHeight);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = Math.round(40 * getResources().getDisplayMetrics().density);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        fill();
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        fill();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
        if (listener != null && !items.isEmpty()) {
            listener.onSelected(false, selected, items.get(selected));
        }
    }

    private void fill() {
        rows.removeAllViews();
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            if (i >= 0 && i < items.size()) {
                row.setText(items.get(i));
                final int index = i;
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollTo(0, index * itemHeight);
                    }
                });
            }
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        selected = 0;
        scrollTo(0, 0);
        paintRows();
    }

    private void paintRows() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i - offset == selected ? Color.BLACK : Color.LTGRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((2 * offset + 1) * itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int index = Math.max(0, Math.min(items.size() - 1, Math.round((float) t / itemHeight)));
        if (index != selected && !items.isEmpty()) {
            selected = index;
            paintRows();
            if (listener != null) {
                listener.onSelected(true, selected, items.get(selected));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            removeCallbacks(snap);
            postDelayed(snap, 50);
        }
        return handled;
    }

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }
}
