// Stands for Umeng's com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng share SDK, not served by a registry):
// the screen WeChat calls back after a share. No share reaches WeChat here, so it only closes itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
