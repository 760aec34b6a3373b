package com.zenverex.redrabbit.base;

import com.zenverex.redrabbit.mvp.base.IPresenter;
import com.zenverex.redrabbit.mvp.base.IView;

/**
 * A fragment with a presenter: init() makes it with setPresenter() and attaches the fragment
 * before the subclass's own init runs; onDestroyView detaches it.
 */
public abstract class BaseMvpFragment<P extends IPresenter> extends BaseFragment implements IView {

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
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }
}
