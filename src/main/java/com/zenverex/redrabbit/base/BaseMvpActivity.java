package com.zenverex.redrabbit.base;

import com.zenverex.redrabbit.mvp.base.IPresenter;
import com.zenverex.redrabbit.mvp.base.IView;

/**
 * A screen with a presenter: init() makes it with setPresenter() and attaches the screen before
 * the subclass's own init runs; onDestroy detaches it.
 */
public abstract class BaseMvpActivity<P extends IPresenter> extends BaseActivity implements IView {

    protected P mPresenter;

    protected abstract P setPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        super.init();
        mPresenter = setPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
