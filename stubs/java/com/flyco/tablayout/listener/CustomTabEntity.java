// Stands for FlycoTabLayout's com.flyco.tablayout.listener.CustomTabEntity (library not served by a registry):
// one tab's title and icons, as CommonTabLayout reads them.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable shown while the tab is selected; 0 for none. */
    int getTabSelectedIcon();

    /** Drawable shown while the tab is not selected; 0 for none. */
    int getTabUnselectedIcon();
}
