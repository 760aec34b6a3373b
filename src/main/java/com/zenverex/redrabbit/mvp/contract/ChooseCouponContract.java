package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.CouponBean;

import java.util.List;

/**
 * The city is passed as a String, so its format is set by the caller.
 */
public class ChooseCouponContract {

    public interface View {

        void getListSuc(List<CouponBean> list);

    }

    public interface Presenter {

        void conditionCoupon(String token, String city, Context context);

    }

}
