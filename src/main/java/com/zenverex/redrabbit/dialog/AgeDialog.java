/*
 * Shows a wheel picker over a list of strings passed in through the fragment arguments and reports
 * the chosen string to a listener. newInstance stores the list under "beans", onCreate reads it
 * back, and convertView fills the wheel with it, so the dialog must be built through newInstance
 * for the wheel to get any items. The wheel listener keeps the latest item in ageChoose; confirm
 * passes that value on, and cancel only dismisses.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.xg.xroot.widget.picker.WheelView;
import com.zenverex.redrabbit.R;

import java.util.ArrayList;

public class AgeDialog extends BaseNiceDialog {

    private WheelView mAreaWv;
    private OnAreaClick areaClick;

    private ArrayList<String> ageLists;
    /**
     * Stays null until the wheel reports a selection, so a confirm before any onSelected call
     * sends null.
     */
    private String ageChoose;

    public static AgeDialog newInstance(ArrayList<String> data) {
        Bundle bundle = new Bundle();
        AgeDialog dialog = new AgeDialog();
        bundle.putStringArrayList("beans", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ageLists = bundle.getStringArrayList("beans");
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose_age;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mAreaWv = holder.getView(R.id.dialog_area_wv);
        mAreaWv.setOffset(1);
        mAreaWv.setItems(ageLists);
        mAreaWv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                ageChoose = item;
            }
        });

        holder.setOnClickListener(R.id.dialog_cancel_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm does not close the dialog; the listener receives it and decides whether to
        // dismiss.
        holder.setOnClickListener(R.id.dialog_confirm_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaClick != null) {
                    areaClick.onAreaBack(v, dialog, ageChoose);
                }
            }
        });
    }

    /**
     * Returns this so the listener can be set in the same chain as newInstance.
     */
    public AgeDialog setOnAreaClick(OnAreaClick areaClick) {
        this.areaClick = areaClick;
        return this;
    }

    public interface OnAreaClick {
        void onAreaBack(View v, BaseNiceDialog dialog, String result);
    }

}
