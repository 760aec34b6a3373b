/*
 * Fetches the areas under a given parent id and hands the list to EditCityActivity through
 * getAreaSuc. The presenter holds no fields, so each response is passed straight through, and what
 * the view does with successive lists is up to it.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.EditCityActivity;
import com.zenverex.redrabbit.bean.AreaBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.EditCityContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

public class EditCityPresenter extends BasePresenter<EditCityActivity> implements EditCityContract.Presenter{
    @Override
    public void getAreaLists(String parentId, Context context) {
        // parentId is forwarded unchanged. An empty parentId is not rejected here.
        RetrofitFactory.apiService().getAreaLists(parentId)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<AreaBean>>(context) {
                    @Override
                    public void onSuccess(List<AreaBean> areaBeans) {
                        // The list arrives as the server sent it. Nothing sorts or filters it
                        // before the view gets it.
                        getIView().getAreaSuc(areaBeans);
                    }
                });
    }
}
