package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.AreaBean;

import java.util.List;

/**
 * getAreaLists takes a parent id String and answers with a list of AreaBean.
 */
public class EditCityContract {

    public interface View {

        void getAreaSuc(List<AreaBean> list);

    }

    public interface Presenter {
        void getAreaLists(String parentId, Context context);
    }

}
