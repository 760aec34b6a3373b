/*
 * Shows a two-level grade picker: one list row per StudentGradeBean, each holding a tappable label
 * strip of that bean's GradeBean entries. A label tap records the row and label position in shared
 * fields and rebuilds the list, so at most one label across all rows is shown as selected. Confirm
 * passes the chosen grade's id and name to the OnAreaClick callback, or shows a toast asking for a
 * grade if none is chosen yet. Cancel dismisses.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.xg.xroot.jack.KingAdapter;
import com.xg.xroot.utils.ToastUtil;
import com.xg.xroot.widget.LabelsView;
import com.xg.xroot.widget.NoScrollListView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.StudentGradeBean;

import java.util.ArrayList;

public class ClassDialog extends BaseNiceDialog {
    /**
     * List view that hosts one row per outer bean; it is bound in convertView before initList uses
     * it.
     */
    private NoScrollListView mClassLv;
    private OnAreaClick areaClick;
    /**
     * Outer beans read back from the arguments in onCreate; convertView calls size() on it, so
     * newInstance must be given a non-null list.
     */
    private ArrayList<StudentGradeBean> gradeBeans;
    private ClassAdapter classAdapter;
    /**
     * outIndex is the row and chooseIndex the label position within that row's grade_list;
     * chooseIndex -1 means nothing chosen, and confirm checks for that.
     */
    private int outIndex = 0, chooseIndex = -1;

    /**
     * Stores the list in the arguments under "beans", which onCreate reads back.
     */
    public static ClassDialog newInstance(ArrayList<StudentGradeBean> gradeBeans) {
        Bundle args = new Bundle();
        ClassDialog fragment = new ClassDialog();
        args.putParcelableArrayList("beans", gradeBeans);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gradeBeans = bundle.getParcelableArrayList("beans");
        }
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mClassLv = holder.getView(R.id.dialog_class_lv);
        initList(gradeBeans.size());

        holder.setOnClickListener(R.id.dialog_cancel_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        holder.setOnClickListener(R.id.dialog_confirm_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaClick != null) {
                    if (chooseIndex >= 0) {
                        // Both values come from the same pair, e.g. outIndex 1 and chooseIndex 2
                        // give the third GradeBean of the second row. The dialog is not dismissed
                        // here; the callback gets the dialog to close it.
                        areaClick.onClassBack(v, dialog, gradeBeans.get(outIndex).getGrade_list().get(chooseIndex).getGrade_id()
                                , gradeBeans.get(outIndex).getGrade_list().get(chooseIndex).getName());
                    } else {
                        // Only reached while a listener is set; with no listener the click does
                        // nothing at all.
                        ToastUtil.ToastSystemInfo("请选择所在年级");
                    }
                }
            }
        });
    }

    /**
     * The first call creates the adapter and attaches it. Later calls, from label taps, keep the
     * adapter and notify it with the size so rows are bound again and the selection is redrawn.
     */
    private void initList(int size) {
        if (classAdapter == null) {
            classAdapter = new ClassAdapter(size, R.layout.item_dg_class);
            mClassLv.setAdapter(classAdapter);
        } else {
            classAdapter.notifyDataSetChanged(size);
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public ClassDialog setOnAreaClick(OnAreaClick areaClick) {
        this.areaClick = areaClick;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose_class;
    }

    public interface OnAreaClick {
        void onClassBack(View view, BaseNiceDialog dialog, String gradeId, String gradeName);
    }

    /**
     * Adapter working off the row count, with each row's data looked up in gradeBeans by position
     * in padData.
     */
    private class ClassAdapter extends KingAdapter {

        ClassAdapter(int listSize, int layout) {
            super(listSize, layout);
        }

        @Override
        public void padData(final int position, Object obj) {
            // The holder object is the one newHolder returned.
            ClassViewHolder viewHolder = (ClassViewHolder) obj;
            StudentGradeBean gradeBean = gradeBeans.get(position);
            viewHolder.mNameTv.setText(gradeBean.getName());

            viewHolder.mLabelLv.setLabels(gradeBean.getGrade_list(),
                    new LabelsView.LabelTextProvider<GradeBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, GradeBean data) {
                            return data.getName();
                        }
                    });
            // Only the row that owns the current choice re-selects its label.
            if (outIndex == position && chooseIndex >= 0) {
                viewHolder.mLabelLv.setSelects(chooseIndex);
            }
            viewHolder.mLabelLv.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int labelIndex) {
                    // position here is padData's row index, captured by the listener; labelIndex
                    // is the tapped label within that row.
                    outIndex = position;
                    chooseIndex = labelIndex;
                    // Rebuilding the list makes the other rows skip the selection, which clears
                    // the previously chosen label in another row.
                    initList(gradeBeans.size());
                }
            });
        }

        @Override
        public Object newHolder() {
            return new ClassViewHolder();
        }
    }

    private class ClassViewHolder {
        private TextView mNameTv;
        private LabelsView mLabelLv;
        private String TAG = "class";
    }
}
