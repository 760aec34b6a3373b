/*
 * Collects one line of free text whose prompt depends on an int type, with 1 and 2 each showing a
 * different title. A TextWatcher copies each change into mName. Confirm with empty text puts the
 * prompt back in the title; otherwise it hands the text to the NameClick callback. Unlike the
 * money dialog, no input filter is applied.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.zenverex.redrabbit.R;

public class EditSomeDialog extends BaseNiceDialog {
    private NameClick nameClick;
    /**
     * Read from the arguments in onCreate; any value other than 1 or 2 keeps the layout's own
     * title.
     */
    private int mType;
    /**
     * Null until the user first edits the field, which the confirm check treats the same as empty.
     */
    private String mName;
    private EditText mNumEt;
    private TextView mTitleTv;

    public static EditSomeDialog newInstance(int type) {
        Bundle args = new Bundle();
        EditSomeDialog fragment = new EditSomeDialog();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type");
        }
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mNumEt = holder.getView(R.id.dialog_name_et);
        mTitleTv = holder.getView(R.id.dialog_title_tv);
        switch (mType) {
            case 1:
                mTitleTv.setText("请输入薪资要求");
                mNumEt.setMaxLines(10);
                break;
            case 2:
                mTitleTv.setText("请输入毕业学校");
                mNumEt.setMaxLines(10);
                break;
        }

        mNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps mName in step with the field so confirm works from the stored copy.
                mName = String.valueOf(s);
                if (mName == null || mName.isEmpty()) {
                    switch (mType) {
                        case 1:
                            mTitleTv.setText("请输入薪资要求");
                            break;
                        case 2:
                            mTitleTv.setText("请输入毕业学校");
                            break;
                    }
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
                // Empty or untouched input shows the prompt again and skips the callback.
                if (mName == null || mName.isEmpty()) {
                    switch (mType) {
                        case 1:
                            mTitleTv.setText("请输入薪资要求");
                            break;
                        case 2:
                            mTitleTv.setText("请输入毕业学校");
                            break;
                    }
                } else {
                    if (nameClick != null) {
                        // Does not dismiss; the receiver gets the dialog and can close it.
                        nameClick.onNameBack(v, dialog, mName);
                    }
                }
            }
        });
    }

    /**
     * Returns this for chaining after newInstance.
     */
    public EditSomeDialog setOnNormalClick(NameClick nameClick) {
        this.nameClick = nameClick;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_edit_some;
    }

    public interface NameClick {
        void onNameBack(View view, BaseNiceDialog dialog, String text);
    }
}
