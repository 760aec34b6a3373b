package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.CouponBean;

import java.util.List;

/**
 * The amount is passed as a String, so its format is set by the caller.
 */
public class ChooseCouponContract {

    public interface View {

        void getListSuc(List<CouponBean> list);

    }

    public interface Presenter {

        void conditionCoupon(String orderId, String amount, Context context);

    }

}
