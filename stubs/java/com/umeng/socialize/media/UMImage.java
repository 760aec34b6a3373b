// Stands for Umeng's com.umeng.socialize.media.UMImage (Umeng share SDK, not served by a registry): an image to
// share, from a URL or a drawable resource, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;
    private final int mResId;
    private UMImage mThumb;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
