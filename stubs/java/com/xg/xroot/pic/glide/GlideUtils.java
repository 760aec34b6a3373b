// Replaces com.xg.xroot.pic.glide.GlideUtils of the xroot library (not served by any registry); hands on to Glide 3.7.0.
package com.xg.xroot.pic.glide;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideUtils {

    public static void glide(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void glide(File file, ImageView imageView) {
        Glide.with(imageView.getContext()).load(file).into(imageView);
    }

    public static void glide(@DrawableRes int resId, ImageView imageView) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }
}
