/*
 * Carries a pre-payment quote: the unlocked person's profile as a UserInfoBean, payMoney, a
 * CouponBean and coupon_num. It is read only through getters and has no setters.
 */
package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * Quote of pay/beforePay: the person to unlock, the price to pay, the best usable coupon and the count of unused coupons.
 */
public class BeforePayBean {

    private UserInfoBean userInfo;
    /**
     * payMoney and coupon_num are Strings, so a caller has to parse them before doing any
     * arithmetic.
     */
    private String payMoney;
    /**
     * Stays null until a value is set, because nothing here supplies a default.
     */
    private CouponBean coupon;
    private String coupon_num;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    /**
     * The person whose contact is unlocked.
     */
    public static class UserInfoBean {

        private String username;
        private String surname;
        private String gender;
        private String on_grade;
        /**
         * teching_method and teach_course are lists of plain strings and stay null when no value
         * is set.
         */
        private List<String> teching_method;
        private List<String> teach_course;
        private String city;

        public String getUsername() {
            return username;
        }

        public String getSurname() {
            return surname;
        }

        public String getGender() {
            return gender;
        }

        public String getOn_grade() {
            return on_grade;
        }

        public List<String> getTeching_method() {
            return teching_method;
        }

        public List<String> getTeach_course() {
            return teach_course;
        }

        public String getCity() {
            return city;
        }
    }
}
