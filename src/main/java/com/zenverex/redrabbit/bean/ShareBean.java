package com.zenverex.redrabbit.bean;

/**
 * Answer of user_info/extend: the share poster and the link to share.
 */
public class ShareBean {

    private String extend_thumb;
    private String reg_url;

    public String getExtend_thumb() {
        return extend_thumb;
    }

    public String getReg_url() {
        return reg_url;
    }
}
