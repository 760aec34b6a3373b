/*
 * Lets the user choose man, woman or, for one dialog type, no limit, and reports the choice as an
 * int code to a listener. newInstance stores type, onCreate reads it, and convertView uses it to
 * show or hide the third box. Each box's click handler sets chooseSex and checks only its own box.
 * Confirm sends chooseSex without closing the dialog; cancel only dismisses.
 */
package com.zenverex.redrabbit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.ViewHolder;
import com.zenverex.redrabbit.R;

public class ChooseSexDialog extends BaseNiceDialog {

    /**
     * Read from the "type" argument; Bundle.getInt gives 0 when the key is missing, which hides
     * the limit box.
     */
    private int type;
    private SexClick sexClick;
    /**
     * Codes set by the handlers: 1 man, 2 woman, 0 no limit. Starts at 1, so confirming without a
     * tap reports man.
     */
    private int chooseSex = 1;

    private CheckBox mManCb;
    private CheckBox mWomanCb;
    private CheckBox mLimitCb;

    /**
     * type is stored under "type". Only the value 2 makes the limit box visible.
     */
    public static ChooseSexDialog newInstance(int type) {
        Bundle bundle = new Bundle();
        ChooseSexDialog dialog = new ChooseSexDialog();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose_sex;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mManCb = holder.getView(R.id.dialog_man_cb);
        mWomanCb = holder.getView(R.id.dialog_woman_cb);
        mLimitCb = holder.getView(R.id.dialog_limit_cb);
        // The "no limit" option is only offered for type 2
        if (type != 2) {
            mLimitCb.setVisibility(View.GONE);
        } else {
            mLimitCb.setVisibility(View.VISIBLE);
        }

        // Setting the tapped box checked after its own toggle means a second tap on the same box
        // leaves it checked and in step with chooseSex.
        holder.setOnClickListener(R.id.dialog_man_cb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSex = 1;
                mManCb.setChecked(true);
                mWomanCb.setChecked(false);
                mLimitCb.setChecked(false);
            }
        });
        holder.setOnClickListener(R.id.dialog_woman_cb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSex = 2;
                mManCb.setChecked(false);
                mLimitCb.setChecked(false);
                mWomanCb.setChecked(true);
            }
        });
        // A box set to GONE receives no taps, so only type 2 can yield the code 0; other types
        // yield 1 or 2.
        holder.setOnClickListener(R.id.dialog_limit_cb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSex = 0;
                mManCb.setChecked(false);
                mLimitCb.setChecked(true);
                mWomanCb.setChecked(false);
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
                if (sexClick != null) {
                    sexClick.onSexBack(v, dialog, chooseSex);
                }
            }
        });
    }

    /**
     * Returns this so the listener can be set in the same chain as newInstance.
     */
    public ChooseSexDialog setOnNormalClick(SexClick sexClick) {
        this.sexClick = sexClick;
        return this;
    }

    public interface SexClick {
        void onSexBack(View v, BaseNiceDialog dialog, int status);
    }

}
