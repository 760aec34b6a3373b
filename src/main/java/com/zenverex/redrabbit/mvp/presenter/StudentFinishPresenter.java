/*
 * Supports completing a student's profile. Three lookups load the teaching methods, the areas
 * under a parent id and the age options, and perfectStudentInfo submits the chosen values. Each
 * method is one RetrofitFactory.apiService() call composed with SwitchSchedulers.applySchedulers()
 * and observed by a BaseObserver from the Context, passing only successful results to the view. No
 * fields are kept, so choosing a nested area means calling getAreaLists again with the new
 * parentId.
 */
package com.zenverex.redrabbit.mvp.presenter;

import android.content.Context;

import com.xg.xroot.internet.BaseObserver;
import com.xg.xroot.internet.SwitchSchedulers;
import com.zenverex.redrabbit.activity.StudentFinishActivity;
import com.zenverex.redrabbit.bean.AreaBean;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.mvp.base.BasePresenter;
import com.zenverex.redrabbit.mvp.contract.StudentFinishContract;
import com.zenverex.redrabbit.net.RetrofitFactory;

import java.util.List;

public class StudentFinishPresenter extends BasePresenter<StudentFinishActivity> implements StudentFinishContract.Presenter {

    @Override
    public void teachingMethod(Context context) {
        // Teaching methods and age options arrive as plain Strings rather than beans. The chosen
        // values go back as Strings in perfectStudentInfo.
        RetrofitFactory.apiService().teachingMethod()
                .compose(SwitchSchedulers.<List<String>>applySchedulers())
                .subscribe(new BaseObserver<List<String>>(context) {
                    @Override
                    public void onSuccess(List<String> data) {
                        getIView().teachingMethodSuc(data);
                    }
                });
    }

    @Override
    public void getAreaLists(String parentId, Context context) {
        // Areas are fetched only for the given parentId.
        RetrofitFactory.apiService().getAreaLists(parentId)
                .compose(SwitchSchedulers.<List<AreaBean>>applySchedulers())
                .subscribe(new BaseObserver<List<AreaBean>>(context) {
                    @Override
                    public void onSuccess(List<AreaBean> data) {
                        // The parentId is not passed back with the result, so if two getAreaLists
                        // calls overlap, this callback alone does not tell the view which level a
                        // list belongs to.
                        getIView().getAreaSuc(data);
                    }
                });
    }

    @Override
    public void getAgeList(Context context) {
        RetrofitFactory.apiService().getAgeList()
                .compose(SwitchSchedulers.<List<String>>applySchedulers())
                .subscribe(new BaseObserver<List<String>>(context) {
                    @Override
                    public void onSuccess(List<String> data) {
                        getIView().getAgeSuc(data);
                    }
                });
    }

    @Override
    public void perfectStudentInfo(String token, String province, String city, String district, String wages, String tAge, String tGender, String teachingMethod, String describe, Context context) {
        // Nine Strings are forwarded by position without checks. Keep their order matched to
        // perfectStudentInfo, because a swap will not fail to compile.
        RetrofitFactory.apiService().perfectStudentInfo(token, province, city, district, wages, tAge, tGender, teachingMethod, describe)
                .compose(SwitchSchedulers.<BaseBean>applySchedulers())
                .subscribe(new BaseObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        // BaseBean goes to perfectSuc unchanged, and this class does not inspect
                        // it.
                        getIView().perfectSuc(data);
                    }
                });
    }
}
