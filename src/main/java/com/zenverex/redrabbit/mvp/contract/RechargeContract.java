package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BalanceBean;
import com.zenverex.redrabbit.bean.RechargeWxBean;
import com.zenverex.redrabbit.bean.RechargeZhiBean;

public class RechargeContract {

    public interface View {

        void getBalanceSuc(BalanceBean bean);

        void rechargeWxSuc(RechargeWxBean bean);

        void rechargeZhiSuc(RechargeZhiBean bean);

    }

    public interface Presenter {

        void getBalance(String userId, Context context);

        /**
         * Both recharge calls take amount, payPassword and userId as Strings in that order, then
         * an int type.
         */
        void rechargeWx(String amount, String payPassword, String userId, int type, Context context);

        void rechargeZhi(String amount, String payPassword, String userId, int type, Context context);
    }

}
