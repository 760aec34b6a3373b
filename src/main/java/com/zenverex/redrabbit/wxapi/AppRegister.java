/*
 * On each broadcast it receives, creates a WeChat API object and registers the app id from Content
 * with it.
 */
package com.zenverex.redrabbit.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenverex.redrabbit.utils.Content;

/**
 * 微信平台向第三方应用发送消息广播接收器
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// No app id is given here because registration follows on the next line.
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		api.registerApp(Content.APP_ID);
	}
}
