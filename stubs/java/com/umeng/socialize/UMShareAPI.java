// Stand-in for Umeng's com.umeng.socialize.UMShareAPI (Umeng share SDK, not served by a registry): tells whether a
// platform's app is installed, by asking the package manager.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Whether the app that shares to {@code platform} (WeChat or QQ) is installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Takes the result of a platform app started for a share. share() never starts one here, so no share waits for
     * a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
