/*
 * Lets a presenter bind a view, release it, and return the bound view.
 */
package com.zenverex.redrabbit.mvp.base;

public interface IPresenter<V extends IView> {

    void attachView(V iView);

    /**
     * 销毁View
     */
    void detachView();

    /**
     * 得到跟Presenter绑定的IView
     */
    IView getIView();

}
