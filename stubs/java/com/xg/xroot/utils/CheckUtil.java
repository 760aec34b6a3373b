// Replaces com.xg.xroot.utils.CheckUtil of the xroot library (not served by any registry).
package com.xg.xroot.utils;

import android.widget.EditText;
import android.widget.Toast;

public class CheckUtil {

    /**
     * True for a mainland mobile number (11 digits starting with 1); otherwise toasts why and
     * returns false.
     */
    public static boolean isPhone(EditText et) {
        String phone = et.getText().toString().trim();
        String reason = null;
        if (phone.isEmpty()) {
            reason = "请输入手机号";
        } else if (!phone.matches("1\\d{10}")) {
            reason = "请输入正确的手机号";
        }
        if (reason != null) {
            Toast.makeText(et.getContext(), reason, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
