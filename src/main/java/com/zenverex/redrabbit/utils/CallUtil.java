/*
 * Opens the phone dialer with the number filled in through an ACTION_DIAL intent, so the user
 * still places the call.
 */
package com.zenverex.redrabbit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallUtil {
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
