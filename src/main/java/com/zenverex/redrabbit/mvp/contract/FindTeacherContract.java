package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BalancePayBean;
import com.zenverex.redrabbit.bean.BeforePayBean;
import com.zenverex.redrabbit.bean.WxResultBean;
import com.zenverex.redrabbit.bean.ZhiBean;

/**
 * This has the same methods and types as PayContract. The two are separate, so a change to one
 * does not carry over to the other.
 */
public class FindTeacherContract {

    public interface View {

        void getInfoSuc(BeforePayBean bean);

        void balancePaySuc(BalancePayBean bean);

        void wxPaySuc(WxResultBean bean);

        void zhiPaySuc(ZhiBean bean);

    }

    public interface Presenter {

        void beforePay(String courseId, String times, String userId, Context context);

        /**
         * All three pay calls share one parameter list. The amount is a String and payType is an
         * int.
         */
        void payBalanceOrder(String orderId, String amount, int payType,
                             String payPassword, Context context);

        void payWxOrder(String orderId, String amount, int payType,
                        String payPassword, Context context);

        void payZhiOrder(String orderId, String amount, int payType,
                         String payPassword, Context context);

    }

}
