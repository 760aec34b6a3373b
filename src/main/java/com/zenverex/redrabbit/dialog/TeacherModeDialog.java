package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.xg.xroot.utils.ToastUtil;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick teaching modes from a label strip of plain strings. On confirm, each selected
 * string is mapped back to its index in the original list, and the indices are passed as a
 * comma-joined string to the TeacherModeClick callback. An empty selection shows a toast asking
 * for a mode instead. Cancel dismisses.
 */
public class TeacherModeDialog extends BaseNiceDialog {
    private TeacherModeClick modeClick;
    /**
     * The source strings; their positions are the values sent back, so their order must match what
     * the receiver expects.
     */
    private ArrayList<String> modeLists;
    private String chooseMode;
    private LabelsView mMajorLv;

    public static TeacherModeDialog newInstance(ArrayList<String> modeLists) {
        Bundle args = new Bundle();
        TeacherModeDialog fragment = new TeacherModeDialog();
        args.putStringArrayList("beans", modeLists);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            modeLists = bundle.getStringArrayList("beans");
        }
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mMajorLv = holder.getView(R.id.dialog_major_lv);
        mMajorLv.setLabels(modeLists);
        mMajorLv.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    chooseMode = modeLists.get(position);
                } else {
                    chooseMode = null;
                }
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
                // getType yields null when nothing is selected, which counts as empty and triggers
                // the toast.
                if (TextUtils.isEmpty(getType())) {
                    ToastUtil.ToastSystemInfo("请选择辅导方式");
                } else {
                    if (modeClick != null) {
                        modeClick.onTeacherModeBack(v, dialog, getType());
                    }
                }
            }
        });
    }

    /**
     * Looks each selected string up in modeLists and appends every matching index with a comma,
     * then drops the last character. With modeLists ["A","B","C"] and selected "C" then "A" the
     * builder holds "2,0," and the result is "2,0". A string that occurs twice in modeLists adds
     * both indices. No selection returns null.
     */
    public String getType() {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> chooseLists = mMajorLv.getSelectLabelDatas();
        if (chooseLists != null && chooseLists.size() > 0) {
            for (int i = 0; i < chooseLists.size(); i++) {
                for (int j = 0; j < modeLists.size(); j++) {
                    if (TextUtils.equals(chooseLists.get(i), modeLists.get(j))) {
                        stringBuilder.append(j).append(",");
                    }
                }
            }

            return stringBuilder.toString().trim().substring(0, stringBuilder.toString().trim().length() - 1);
        } else {
            return null;
        }
    }

    /**
     * Returns this for chaining after newInstance.
     */
    public TeacherModeDialog setOnNormalClick(TeacherModeClick modeClick) {
        this.modeClick = modeClick;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_teacher_mode;
    }

    public interface TeacherModeClick {
        void onTeacherModeBack(View view, BaseNiceDialog dialog, String type);
    }
}
