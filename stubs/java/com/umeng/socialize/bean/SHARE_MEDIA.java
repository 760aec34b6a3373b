// Stands for Umeng's com.umeng.socialize.bean.SHARE_MEDIA (Umeng share SDK, not served by a registry): the share
// platforms the app lists, each with the name its share board shows and the package of the app that shares to it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("朋友圈", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "com.tencent.mobileqq");

    private final String mShowWord;
    private final String mPackage;

    SHARE_MEDIA(String showWord, String packageName) {
        mShowWord = showWord;
        mPackage = packageName;
    }

    /** The name the share board shows. */
    public String getShowWord() {
        return mShowWord;
    }

    /** The package of the app that shares to this platform. */
    public String getPackage() {
        return mPackage;
    }
}
