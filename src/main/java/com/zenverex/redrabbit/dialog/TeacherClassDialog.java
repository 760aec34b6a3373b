/*
 * Lets the user pick grades from a label strip filled from a GradeBean list passed through the
 * arguments. On confirm, the selected labels' grade ids are joined with commas and passed to the
 * TeacherModeClick callback. An empty selection shows a toast asking for a grade instead. Cancel
 * dismisses.
 */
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
import com.zenverex.redrabbit.bean.GradeBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherClassDialog extends BaseNiceDialog {
    private TeacherModeClick modeClick;
    /**
     * Grades to show, read back from the "beans" argument in onCreate.
     */
    private ArrayList<GradeBean> classLists;
    private String chooseMode;
    private LabelsView mClassLv;

    public static TeacherClassDialog newInstance(ArrayList<GradeBean> classLists) {
        Bundle args = new Bundle();
        TeacherClassDialog fragment = new TeacherClassDialog();
        args.putParcelableArrayList("beans", classLists);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            classLists = bundle.getParcelableArrayList("beans");
        }
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mClassLv = holder.getView(R.id.dialog_grade_lv);
        // Each label shows the bean's name, while getGradeIds later reads the id of the selected
        // beans.
        mClassLv.setLabels(classLists, new LabelsView.LabelTextProvider<GradeBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, GradeBean data) {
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
                // getGradeIds returns null when nothing is selected, and TextUtils.isEmpty treats
                // null as empty, so the toast shows.
                if (TextUtils.isEmpty(getGradeIds())) {
                    ToastUtil.ToastSystemInfo("请选择授课年级");
                } else {
                    if (modeClick != null) {
                        // The id string is built a second time here; the selection cannot change
                        // between the two calls within one click.
                        modeClick.onTeacherModeBack(v, dialog, getGradeIds());
                    }
                }
            }
        });
    }

    /**
     * Each selected bean adds its id and a comma, and the last character is then cut off after
     * trimming. For selected ids 3 and 5 the builder holds "3,5," and the result is "3,5". Order
     * follows what getSelectLabelDatas returns. An empty or null selection gives null rather than
     * an empty string.
     */
    public String getGradeIds() {
        StringBuilder stringBuilder = new StringBuilder();
        List<GradeBean> chooseLists = mClassLv.getSelectLabelDatas();
        if (chooseLists != null && chooseLists.size() > 0) {
            for (int i = 0; i < chooseLists.size(); i++) {
                stringBuilder.append(chooseLists.get(i).getGrade_id()).append(",");
            }

            return stringBuilder.toString().trim().substring(0, stringBuilder.toString().trim().length() - 1);
        } else {
            return null;
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public TeacherClassDialog setOnNormalClick(TeacherModeClick modeClick) {
        this.modeClick = modeClick;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_teacher_class;
    }

    public interface TeacherModeClick {
        void onTeacherModeBack(View view, BaseNiceDialog dialog, String gradeIds);
    }
}
