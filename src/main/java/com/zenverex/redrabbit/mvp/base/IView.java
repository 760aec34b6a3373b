/*
 * Empty marker interface that IPresenter and BasePresenter use as the bound for their view type.
 */
package com.zenverex.redrabbit.mvp.base;

public interface IView {

}
