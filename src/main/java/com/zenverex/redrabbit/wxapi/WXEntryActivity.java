/*
 * Passes WeChat callbacks to the social library's WXCallbackActivity and adds no behavior of its
 * own.
 */
package com.zenverex.redrabbit.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
