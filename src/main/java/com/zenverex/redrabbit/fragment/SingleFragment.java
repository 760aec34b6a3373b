/*
 * Shows the fragment_single layout and adds nothing to the base init: no presenter, views or
 * events.
 */
package com.zenverex.redrabbit.fragment;

import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseFragment;

public class SingleFragment extends BaseFragment {

    private static String TAG = "single";

    @Override
    protected int loadLayout() {
        return R.layout.fragment_single;
    }

    @Override
    protected void init() {
        super.init();
    }

}
