package com.zenverex.redrabbit.event;

/**
 * The coupon chosen in ChooseCouponActivity; the paying screen asks for a new quote with it.
 */
public class ChooseCouponEvent {

    private String couponId;

    public ChooseCouponEvent(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponId() {
        return couponId;
    }
}
