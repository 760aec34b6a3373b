// Stands for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (library not served by a registry):
// told of a user's tap on a tab.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was tapped; it is already the current tab. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
