/*
 * Prompts for a single value whose meaning is set by an int type: 1, 2 or 3 each set a different
 * title prompt. Input passes through a CashierInputFilter, and each text change is mirrored into
 * mName. Confirm with empty text puts the type's prompt back in the title instead of returning
 * anything; otherwise the text goes to the NameClick callback. Cancel dismisses.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.xg.xroot.utils.CashierInputFilter;
import com.zenverex.redrabbit.R;

public class EditMoneyDialog extends BaseNiceDialog {
    private NameClick nameClick;
    /**
     * Type chosen in newInstance and read back in onCreate; values other than 1, 2 or 3 leave the
     * title as the layout sets it.
     */
    private int mType;
    /**
     * Latest text from the field; it stays null until the first edit, so an untouched field counts
     * as empty on confirm.
     */
    private String mName;
    private EditText mNumEt;
    private TextView mTitleTv;

    public static EditMoneyDialog newInstance(int type) {
        Bundle args = new Bundle();
        EditMoneyDialog fragment = new EditMoneyDialog();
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
        // Installed before any text is typed so that every entry goes through CashierInputFilter.
        InputFilter[] filters = {new CashierInputFilter()};
        mNumEt.setFilters(filters);
        switch (mType) {
            case 1:
                mTitleTv.setText("请输入薪资要求");
                mNumEt.setMaxLines(10);
                break;
            case 2:
                mTitleTv.setText("请输入教龄");
                mNumEt.setMaxLines(10);
                break;
            case 3:
                mTitleTv.setText("请输入年龄");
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
                // Updated on every change so confirm never has to read the EditText itself.
                mName = String.valueOf(s);
                // When the field is cleared the title goes back to the prompt for this type.
                if (mName == null || mName.isEmpty()) {
                    switch (mType) {
                        case 1:
                            mTitleTv.setText("请输入薪资要求");
                            break;
                        case 2:
                            mTitleTv.setText("请输入教龄");
                            break;
                        case 3:
                            mTitleTv.setText("请输入年龄");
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
                // Empty input restores the type's prompt rather than calling back, so the callback
                // only ever receives non-empty text.
                if (mName == null || mName.isEmpty()) {
                    switch (mType) {
                        case 1:
                            mTitleTv.setText("请输入薪资要求");
                            break;
                        case 2:
                            mTitleTv.setText("请输入教龄");
                            break;
                        case 3:
                            mTitleTv.setText("请输入年龄");
                            break;
                    }
                } else {
                    if (nameClick != null) {
                        // The dialog stays open; the callback receives it and decides whether to
                        // dismiss it.
                        nameClick.onNameBack(v, dialog, mName);
                    }
                }
            }
        });
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public EditMoneyDialog setOnNormalClick(NameClick nameClick) {
        this.nameClick = nameClick;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_edit_money;
    }

    public interface NameClick {
        void onNameBack(View view, BaseNiceDialog dialog, String text);
    }
}
