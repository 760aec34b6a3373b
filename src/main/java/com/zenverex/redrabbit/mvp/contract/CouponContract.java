package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.CouponBean;

import java.util.List;

/**
 * The status is a String but the page is an int. The result is a plain list.
 */
public class CouponContract {

    public interface View {

        void getListSuc(List<CouponBean> list);

    }

    public interface Presenter {

        void getCouponList(String status, int page, Context context);

    }

}
