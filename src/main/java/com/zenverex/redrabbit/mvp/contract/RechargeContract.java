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

        void getBalance(String token, Context context);

        /**
         * Both recharge calls take token, money and giveMoney as Strings in that order, then
         * an int payType.
         */
        void rechargeWx(String token, String money, String giveMoney, int payType, Context context);

        void rechargeZhi(String token, String money, String giveMoney, int payType, Context context);
    }

}
