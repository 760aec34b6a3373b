package com.zenverex.redrabbit.bean;

/**
 * Answer of a balance payment (pay/payOrder with pay type 3).
 */
public class BalancePayBean {

    private String pay_money;

    public String getPay_money() {
        return pay_money;
    }
}
