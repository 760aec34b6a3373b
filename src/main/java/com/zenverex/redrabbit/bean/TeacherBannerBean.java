package com.zenverex.redrabbit.bean;

/**
 * An image of a teacher's detail banner.
 */
public class TeacherBannerBean {

    private String img;

    public String getImg() {
        return img;
    }
}
