/*
 * Defines a pay flow. beforePay loads a BeforePayBean for a user and coupon, and three pay calls
 * each return through their own callback with BalancePayBean, WxResultBean or ZhiBean. Its members
 * and signatures are identical to PayContract's.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BalancePayBean;
import com.zenverex.redrabbit.bean.BeforePayBean;
import com.zenverex.redrabbit.bean.WxResultBean;
import com.zenverex.redrabbit.bean.ZhiBean;

public class FindTeacherContract {

    public interface View {

        void getInfoSuc(BeforePayBean bean);

        void balancePaySuc(BalancePayBean bean);

        void wxPaySuc(WxResultBean bean);

        void zhiPaySuc(ZhiBean bean);

    }

    public interface Presenter {

        void beforePay(String token, String userId, String couponId, Context context);

        /**
         * All three pay calls share one parameter list. The userId is a String and payType is an
         * int.
         */
        void payBalanceOrder(String token, String userId, int payType,
                             String couponId, Context context);

        /**
         * Same parameters as payBalanceOrder; only the result type, WxResultBean, differs.
         */
        void payWxOrder(String token, String userId, int payType,
                        String couponId, Context context);

        void payZhiOrder(String token, String userId, int payType,
                         String couponId, Context context);

    }

}
