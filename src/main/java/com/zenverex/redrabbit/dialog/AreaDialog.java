/*
 * Shows a wheel picker of area names and reports both the chosen name and its area id. newInstance
 * stores the AreaBean list under "beans", onCreate reads it, and convertView calls initData to
 * turn each bean's name into the wheel items in list order. Because that order is kept, the index
 * the wheel reports maps straight back to the bean holding the id. Confirm sends the last name and
 * id seen; cancel only dismisses.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.xg.xroot.widget.picker.WheelView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

public class AreaDialog extends BaseNiceDialog {

    private WheelView mAreaWv;
    private OnAreaClick areaClick;

    private ArrayList<AreaBean> areaBeans;
    private List<String> areaList;
    /**
     * areaId and areaChoose change together in onSelected and stay null until it first runs, so an
     * early confirm sends two nulls.
     */
    private String areaId;
    private String areaChoose;

    public static AreaDialog newInstance(ArrayList<AreaBean> data) {
        Bundle bundle = new Bundle();
        AreaDialog dialog = new AreaDialog();
        bundle.putParcelableArrayList("beans", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null if no arguments were set, and initData would then fail in its loop.
            areaBeans = bundle.getParcelableArrayList("beans");
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose_area;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mAreaWv = holder.getView(R.id.dialog_area_wv);
        mAreaWv.setOffset(1);
        initData();
        mAreaWv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Relies on selectedIndex counting positions in the list given to setItems: with
                // beans A, B, C, index 1 yields B's id alongside the item text of B.
                areaId = areaBeans.get(selectedIndex).getA_id();
                areaChoose = item;
            }
        });

        holder.setOnClickListener(R.id.dialog_cancel_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm leaves the dialog open; the listener gets the dialog so it can dismiss it.
        holder.setOnClickListener(R.id.dialog_confirm_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaClick != null) {
                    areaClick.onAreaBack(v, dialog, areaChoose, areaId);
                }
            }
        });
    }


    /**
     * Must run after mAreaWv is assigned, since it ends by handing the names to the wheel.
     */
    private void initData() {
        areaList = new ArrayList<>();
        for (AreaBean bean : areaBeans) {
            areaList.add(bean.getName());
        }
        mAreaWv.setItems(areaList);
    }

    public AreaDialog setOnAreaClick(OnAreaClick areaClick) {
        this.areaClick = areaClick;
        return this;
    }

    public interface OnAreaClick {
        void onAreaBack(View v, BaseNiceDialog dialog, String result, String areaId);
    }

}
