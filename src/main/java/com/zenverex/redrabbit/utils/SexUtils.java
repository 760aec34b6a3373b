/*
 * Puts a gender icon to the right of a text view, choosing the man or woman image from a code
 * string.
 */
package com.zenverex.redrabbit.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseApplication;

public class SexUtils {

    public static void setSexImg(TextView textView, String sex) {
        Drawable manDrawable = BaseApplication.getAppContext().getResources().getDrawable(R.mipmap.icon_sex_man);
        int minimumWidth = manDrawable.getMinimumWidth();
        int minimumHeight = manDrawable.getMinimumHeight();
        // setCompoundDrawables draws nothing without bounds, so each drawable is sized to its
        // minimum width and height first.
        manDrawable.setBounds(0, 0, minimumWidth, minimumHeight);
        Drawable womanDrawable = BaseApplication.getAppContext().getResources().getDrawable(R.mipmap.icon_sex_woman);
        minimumWidth = womanDrawable.getMinimumWidth();
        minimumHeight = womanDrawable.getMinimumHeight();
        womanDrawable.setBounds(0, 0, minimumWidth, minimumHeight);
        // Only "1" and "2" change the view; any other value leaves its drawables as they were, and
        // a null sex throws from the string switch.
        switch (sex) {
            case "1":
                textView.setCompoundDrawables(null, null, manDrawable, null);
                break;
            case "2":
                textView.setCompoundDrawables(null, null, womanDrawable, null);
                break;
        }
    }
}
