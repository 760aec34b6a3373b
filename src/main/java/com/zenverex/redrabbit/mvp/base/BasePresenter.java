/*
 * Keeps the attached view only through a weak reference, so the presenter does not keep it alive.
 * getIView needs attachView first, and not detachView since.
 */
package com.zenverex.redrabbit.mvp.base;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends IView> implements IPresenter {

    private WeakReference viewReference;

    @Override
    public void attachView(IView iView) {
        viewReference = new WeakReference(iView);
    }

    @Override
    public void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    @Override
    public V getIView() {
        // Returns null once the view has been garbage-collected; the cast to V is unchecked.
        return (V) viewReference.get();
    }
}
