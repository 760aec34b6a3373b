package com.zenverex.redrabbit.base;

import android.os.Bundle;
import android.view.View;

import com.zenverex.redrabbit.mvp.base.IPresenter;

/**
 * A presenter fragment of a ViewPager that loads late: onFragmentFirstVisible() runs once, when
 * the fragment is shown to the user (setUserVisibleHint) and its view is made and init() done,
 * whichever comes last (the first page gets its hint before its view).
 */
public abstract class BaseMvpLazyFragment<P extends IPresenter> extends BaseMvpFragment<P> {

    private boolean viewReady;
    private boolean shown;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showFirstTime();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        showFirstTime();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    private void showFirstTime() {
        if (viewReady && !shown && getUserVisibleHint()) {
            shown = true;
            onFragmentFirstVisible();
        }
    }

    protected abstract void onFragmentFirstVisible();
}
