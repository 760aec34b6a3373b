/*
 * Two checkboxes in the teacher status layout give a choice coded 0 or 1, which confirm passes to
 * a listener. Each box's handler sets chooseStatus and checks itself while unchecking the other,
 * so exactly the tapped box ends up checked. Confirm leaves the dialog open for the listener,
 * which receives it; cancel dismisses. The code matches ChooseStatusDialog apart from the layout
 * it inflates and its own StatusClick type.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.zenverex.redrabbit.R;

public class ChooseTeacherStatusDialog extends BaseNiceDialog {

    private CheckBox mInCb;
    private CheckBox mStopCb;

    private StatusClick click;
    /**
     * 0 for the in box, 1 for the stop box; as an int field it starts at 0, so confirming without
     * a tap reports 0.
     */
    private int chooseStatus;

    public static ChooseTeacherStatusDialog newInstance() {
        Bundle bundle = new Bundle();
        ChooseTeacherStatusDialog dialog = new ChooseTeacherStatusDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose_teacher_status;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mInCb = holder.getView(R.id.dialog_in_cb);
        mStopCb = holder.getView(R.id.dialog_stop_cb);

        // Setting the tapped box checked after its own toggle keeps it on when it is tapped twice.
        holder.setOnClickListener(R.id.dialog_in_cb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStatus = 0;
                mInCb.setChecked(true);
                mStopCb.setChecked(false);
            }
        });
        holder.setOnClickListener(R.id.dialog_stop_cb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStatus = 1;
                mInCb.setChecked(false);
                mStopCb.setChecked(true);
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
    public ChooseTeacherStatusDialog setOnNormalClick(StatusClick click) {
        this.click = click;
        return this;
    }

    public interface StatusClick {
        void onStatusBack(View v, BaseNiceDialog dialog, int result);
    }

}
