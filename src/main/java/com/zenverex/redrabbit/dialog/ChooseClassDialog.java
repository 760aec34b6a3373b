/*
 * Shows course labels in a LabelsView and returns the course ids of the labels the user selected
 * as one comma-separated string. The MajorBean list travels from newInstance through the "beans"
 * argument to onCreate, and convertView gives it to the labels, showing each bean's name. On
 * confirm, getMajorIds reads the selection back from the view. An empty result shows a toast
 * asking the user to choose a course and leaves the dialog open; otherwise the string goes to the
 * listener, which also receives the dialog to close it.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.xg.xroot.utils.ToastUtil;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.bean.MajorBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassDialog extends BaseNiceDialog {

    private MajorClick majorClick;
    private LabelsView mMajorLv;
    private ArrayList<MajorBean> majorBeans;

    public static ChooseClassDialog newInstance(ArrayList<MajorBean> data) {
        Bundle bundle = new Bundle();
        ChooseClassDialog dialog = new ChooseClassDialog();
        bundle.putParcelableArrayList("beans", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            majorBeans = bundle.getParcelableArrayList("beans");
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose_major;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mMajorLv = holder.getView(R.id.dialog_major_lv);
        mMajorLv.setLabels(majorBeans, new LabelsView.LabelTextProvider<MajorBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, MajorBean data) {
                return data.getName();
            }
        });

        holder.setOnClickListener(R.id.dialog_cancel_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.setOnClickListener(R.id.dialog_confirm_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check also catches a single selected bean whose course id is empty:
                // the builder then holds "," and cutting its last character leaves "".
                if (getMajorIds() == null || getMajorIds().length() < 1) {
                    ToastUtil.ToastSystemInfo("请选择课程");
                    return;
                }
                if (majorClick != null) {
                    majorClick.onMajorBack(v, dialog, getMajorIds());
                }
            }
        });

    }

    /**
     * Returns the course ids of the selected labels joined by commas, or null if nothing is selected.
     */
    public String getMajorIds() {
        // Reads the selection from mMajorLv, so it can only be called after convertView has
        // assigned it.
        StringBuilder builder = new StringBuilder();
        List<MajorBean> chooseBeans = mMajorLv.getSelectLabelDatas();
        if (chooseBeans != null && chooseBeans.size() > 0) {
            for (int i = 0; i < chooseBeans.size(); i++) {
                builder.append(chooseBeans.get(i).getCourse_id()).append(",");
            }
            // Drops the trailing comma, which is the last non-space character: ids 3 and 7 build
            // "3,7," and the result is "3,7".
            return builder.toString().trim().substring(0, builder.toString().trim().length() - 1);
        }
        return null;
    }

    /**
     * Returns this so the listener can be set in the same chain as newInstance.
     */
    public ChooseClassDialog setOnNormalClick(MajorClick majorClick) {
        this.majorClick = majorClick;
        return this;
    }

    public interface MajorClick {
        void onMajorBack(View v, BaseNiceDialog dialog, String ids);
    }

}
