// Stands for Umeng's com.umeng.socialize.shareboard.SnsPlatform (Umeng share SDK, not served by a registry): one
// entry of the share board, handed to the board listener when tapped.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        mShowWord = platform.getShowWord();
    }
}
