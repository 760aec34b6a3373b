package com.zenverex.redrabbit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The parameters of a WeChat Pay request, as the server signs them.
 */
public class WxBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * JSON key "package", a Java keyword.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
