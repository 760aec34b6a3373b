/*
 * Holds one paid order of the user's order list as plain strings: the other party's names, mobile,
 * user type and user id, plus the time paid and the amount.
 */
package com.zenverex.redrabbit.bean;

/**
 * A paid unlock of user_info/myOrder; user_type "1" is a teacher, "2" a student.
 */
public class OrderBean {

    private String username;
    private String surname;
    private String pay_time;
    private String mobile;
    /**
     * The amount arrives as text, so any arithmetic on it needs parsing by the caller first.
     */
    private String money;
    private String user_type;
    private String be_buy_uid;

    public String getUsername() {
        return username;
    }

    public String getSurname() {
        return surname;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getBe_buy_uid() {
        return be_buy_uid;
    }
}
