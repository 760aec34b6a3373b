// Replaces com.xg.xroot.dialog.NormalDialog of the xroot library (not served by any registry).
package com.xg.xroot.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.xg.xroot.R;

/**
 * A title, a message and two buttons (cancel, confirm); a null button text keeps 取消 / 确定.
 * The buttons hand the view and the dialog to NormalClick, which dismisses it.
 */
public class NormalDialog extends BaseNiceDialog {

    private String title, message, cancel, confirm;
    private NormalClick normalClick;

    public static NormalDialog newInstance(String title, String message, String cancel, String confirm) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("cancel", cancel);
        args.putString("confirm", confirm);
        NormalDialog dialog = new NormalDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            message = bundle.getString("message");
            cancel = bundle.getString("cancel");
            confirm = bundle.getString("confirm");
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.xroot_dialog_normal;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        ((TextView) holder.getView(R.id.xroot_normal_title_tv)).setText(title);
        ((TextView) holder.getView(R.id.xroot_normal_message_tv)).setText(message);
        if (cancel != null) {
            ((TextView) holder.getView(R.id.xroot_normal_cancel_btn)).setText(cancel);
        }
        if (confirm != null) {
            ((TextView) holder.getView(R.id.xroot_normal_confirm_btn)).setText(confirm);
        }
        holder.setOnClickListener(R.id.xroot_normal_cancel_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (normalClick != null) {
                    normalClick.onCancel(v, dialog);
                }
            }
        });
        holder.setOnClickListener(R.id.xroot_normal_confirm_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (normalClick != null) {
                    normalClick.onConfirm(v, dialog);
                }
            }
        });
    }

    public NormalDialog setOnNormalClick(NormalClick normalClick) {
        this.normalClick = normalClick;
        return this;
    }

    public interface NormalClick {
        void onCancel(View view, BaseNiceDialog dialog);

        void onConfirm(View view, BaseNiceDialog dialog);
    }
}
