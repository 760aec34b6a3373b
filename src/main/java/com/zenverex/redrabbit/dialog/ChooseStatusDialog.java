/*
 * Two checkboxes give a two-way choice coded 0 or 1, which confirm passes to a listener. Each
 * box's handler sets chooseStatus and checks itself while unchecking the other, so the pair acts
 * as one choice. Confirm does not dismiss the dialog, leaving that to the listener, which receives
 * it; cancel dismisses. No arguments are read, so newInstance attaches an empty bundle.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.zenverex.redrabbit.R;

public class ChooseStatusDialog extends BaseNiceDialog {

    private CheckBox mInCb;
    private CheckBox mStopCb;

    private StatusClick click;
    /**
     * 0 for the in box, 1 for the stop box; as an int field it starts at 0, so confirming without
     * a tap reports 0.
     */
    private int chooseStatus;

    public static ChooseStatusDialog newInstance() {
        Bundle bundle = new Bundle();
        ChooseStatusDialog dialog = new ChooseStatusDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose_status;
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
    public ChooseStatusDialog setOnNormalClick(StatusClick click) {
        this.click = click;
        return this;
    }

    public interface StatusClick {
        void onStatusBack(View v, BaseNiceDialog dialog, int result);
    }

}
