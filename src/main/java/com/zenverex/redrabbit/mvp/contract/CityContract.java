package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.CityBean;

/**
 * The ad code is a single String, and getCitySuc receives one CityBean rather than a list.
 */
public class CityContract {

    public interface View {

        void getCitySuc(CityBean bean);

    }

    public interface Presenter {

        void getCity(String adCode, Context context);

    }

}
