package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.CouponBean;

import java.util.List;

/**
 * The token is a String but the status is an int. The result is a plain list.
 */
public class CouponContract {

    public interface View {

        void getListSuc(List<CouponBean> list);

    }

    public interface Presenter {

        void getCouponList(String token, int status, Context context);

    }

}
