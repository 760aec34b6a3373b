package com.zenverex.redrabbit.bean;

/**
 * A certificate image of a teacher, with its id.
 */
public class ImgBean {

    private String img_id;
    private String img_url;

    public String getImg_id() {
        return img_id;
    }

    public String getImg_url() {
        return img_url;
    }
}
