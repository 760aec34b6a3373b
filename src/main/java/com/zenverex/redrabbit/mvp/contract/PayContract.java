/*
 * Defines checkout. beforePay loads a BeforePayBean for a user and coupon. The three pay calls
 * share one parameter list and differ only in their result beans. The members match
 * FindTeacherContract's exactly.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BalancePayBean;
import com.zenverex.redrabbit.bean.BeforePayBean;
import com.zenverex.redrabbit.bean.WxResultBean;
import com.zenverex.redrabbit.bean.ZhiBean;

public class PayContract {

    public interface View {

        void getInfoSuc(BeforePayBean bean);

        void balancePaySuc(BalancePayBean bean);

        void wxPaySuc(WxResultBean bean);

        void zhiPaySuc(ZhiBean bean);

    }

    public interface Presenter {

        void beforePay(String token, String userId, String couponId, Context context);

        /**
         * token and userId are both Strings, so swapping them still compiles.
         */
        void payBalanceOrder(String token, String userId, int payType,
                             String couponId, Context context);

        /**
         * Same five parameters as payBalanceOrder; the answer arrives as a WxResultBean.
         */
        void payWxOrder(String token, String userId, int payType,
                        String couponId, Context context);

        void payZhiOrder(String token, String userId, int payType,
                         String couponId, Context context);

    }

}
