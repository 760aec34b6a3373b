/*
 * Shows a fixed tips layout with two actions: the close control dismisses the dialog, and confirm
 * calls the NormalClick callback. Confirm does not dismiss on its own; the callback gets the
 * dialog to close it.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.zenverex.redrabbit.R;

public class PayTipsDialog extends BaseNiceDialog {
    private NormalClick normalClick;

    /**
     * No values are needed, so an empty argument bundle is attached.
     */
    public static PayTipsDialog newInstance() {
        Bundle args = new Bundle();
        PayTipsDialog fragment = new PayTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        holder.setOnClickListener(R.id.dialog_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.setOnClickListener(R.id.dialog_confirm_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing and the dialog stays open.
                if (normalClick != null) {
                    normalClick.onConfirm(v, dialog);
                }
            }
        });
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public PayTipsDialog setOnNormalClick(NormalClick normalClick) {
        this.normalClick = normalClick;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_pay_tips;
    }

    public interface NormalClick {
        void onConfirm(View view, BaseNiceDialog dialog);
    }
}
