// Replaces com.xg.xroot.utils.CashierInputFilter of the xroot library (not served by any registry).
package com.xg.xroot.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits with at most one point and at most two decimals, never a leading point.
 * An edit that would break this is refused and the text stays as it was.
 */
public class CashierInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.matches("(\\d+(\\.\\d{0,2})?)?")) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
