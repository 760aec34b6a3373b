package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * Answer of user_info/money: the balance and the recharge packages.
 */
public class BalanceBean {

    private List<ListsBean> lists;
    private String money;

    public List<ListsBean> getLists() {
        return lists;
    }

    public String getMoney() {
        return money;
    }

    /**
     * One recharge package; check is the client's own selection flag, not sent by the server.
     */
    public static class ListsBean {

        private String money;
        private String give_money;
        private boolean check;

        public String getMoney() {
            return money;
        }

        public String getGive_money() {
            return give_money;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
