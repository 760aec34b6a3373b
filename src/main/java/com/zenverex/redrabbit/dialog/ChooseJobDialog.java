/*
 * Lets the user pick one of three statuses shown as checkboxes and passes the chosen label text
 * itself to a listener. Each box's click handler sets chooseStatus to its label and checks that
 * box while clearing the other two, so the three act as a single choice. Confirm hands
 * chooseStatus to the listener without closing the dialog; cancel only dismisses. No arguments are
 * read, so newInstance only attaches an empty bundle.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.zenverex.redrabbit.R;

public class ChooseJobDialog extends BaseNiceDialog {

    private StatusClick click;

    /**
     * Starts as the first box's label, so a confirm with no tap reports "大学生" whichever box the
     * layout shows checked at first.
     */
    private String chooseStatus = "大学生";
    private CheckBox mOneCb;
    private CheckBox mTwoCb;
    private CheckBox mThreeCb;

    public static ChooseJobDialog newInstance() {
        Bundle bundle = new Bundle();
        ChooseJobDialog dialog = new ChooseJobDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose_job;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mOneCb = holder.getView(R.id.dialog_job_one);
        mTwoCb = holder.getView(R.id.dialog_job_two);
        mThreeCb = holder.getView(R.id.dialog_job_three);

        // Checking the tapped box again after its own toggle keeps it on when it was already
        // checked, so a second tap cannot leave all three boxes clear while chooseStatus still
        // holds a label.
        holder.setOnClickListener(R.id.dialog_job_one, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStatus = "大学生";
                mOneCb.setChecked(true);
                mTwoCb.setChecked(false);
                mThreeCb.setChecked(false);
            }
        });
        holder.setOnClickListener(R.id.dialog_job_two, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStatus = "留学生";
                mOneCb.setChecked(false);
                mTwoCb.setChecked(true);
                mThreeCb.setChecked(false);
            }
        });
        holder.setOnClickListener(R.id.dialog_job_three, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStatus = "专职教师";
                mOneCb.setChecked(false);
                mTwoCb.setChecked(false);
                mThreeCb.setChecked(true);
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
                if (click != null) {
                    click.onStatusBack(v, dialog, chooseStatus);
                }
            }
        });
    }

    /**
     * Returns this so the listener can be set in the same chain as newInstance.
     */
    public ChooseJobDialog setOnNormalClick(StatusClick click) {
        this.click = click;
        return this;
    }

    public interface StatusClick {
        void onStatusBack(View v, BaseNiceDialog dialog, String result);
    }

}
