// Replaces com.xg.xroot.widget.LabelsView of the xroot library (not served by any registry).
package com.xg.xroot.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xg.xroot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels (TextViews) laid out in rows that wrap. The XML attribute selectType picks the mode:
 * NONE (display only, the labels take no touch), SINGLE (one at most; tapping the selected label
 * deselects it) or MULTI (up to maxSelect, 0 = no limit). The selection changes before the click
 * listener hears of the tap; a selected label is setSelected(true).
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    private static final int NONE = 0;
    private static final int SINGLE = 1;

    private static final int SELECTED_COLOR = Color.parseColor("#F2473F");

    private final int selectType;
    private final int maxSelect;
    private final int space;
    private final List<Object> datas = new ArrayList<>();
    private OnLabelClickListener labelClickListener;
    private OnLabelSelectChangeListener selectChangeListener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelsView);
        selectType = a.getInt(R.styleable.LabelsView_selectType, NONE);
        maxSelect = a.getInt(R.styleable.LabelsView_maxSelect, 0);
        a.recycle();
        space = dp(8);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, null);
    }

    /**
     * Replaces the labels (null = none) and clears the selection; the provider gives each label's
     * text, or without one the data's own text.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        datas.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setText(provider == null ? String.valueOf(data) : provider.getLabelText(label, i, data));
            label.setTextSize(13);
            label.setPadding(dp(10), dp(4), dp(10), dp(4));
            label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.WHITE, Color.DKGRAY}));
            label.setBackground(labelBackground());
            label.setTag(i);
            if (selectType != NONE) {
                label.setOnClickListener(this);
            }
            datas.add(data);
            addView(label);
        }
    }

    private StateListDrawable labelBackground() {
        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(dp(4));
        selected.setColor(SELECTED_COLOR);
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(dp(4));
        normal.setStroke(dp(1), Color.LTGRAY);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (v.isSelected()) {
            setSelect(position, false);
        } else {
            select(position);
        }
        if (labelClickListener != null) {
            labelClickListener.onLabelClick((TextView) v, datas.get(position), position);
        }
    }

    /** Selects one label as the mode allows: in SINGLE the old one is deselected first. */
    private void select(int position) {
        if (selectType == SINGLE) {
            clearAllSelect();
        } else if (maxSelect > 0 && getSelectLabelDatas().size() >= maxSelect) {
            return;
        }
        setSelect(position, true);
    }

    private void setSelect(int position, boolean isSelect) {
        TextView label = (TextView) getChildAt(position);
        label.setSelected(isSelect);
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, datas.get(position), isSelect, position);
        }
    }

    /** Selects these labels (not in NONE mode); the click listener is not called. */
    public void setSelects(int... positions) {
        if (selectType == NONE) {
            return;
        }
        for (int position : positions) {
            if (position >= 0 && position < getChildCount() && !getChildAt(position).isSelected()) {
                select(position);
            }
        }
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                setSelect(i, false);
            }
        }
    }

    /** The data of the selected labels, in label order; empty when none is selected. */
    public List getSelectLabelDatas() {
        List<Object> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add(datas.get(i));
            }
        }
        return selected;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.labelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + space + w > maxWidth) {
                height += lineHeight + space;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? space : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + space;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
