/*
 * Launches the app as the launcher would, through the package's launch intent, and follows the
 * splash screen's branches. These are the two-page guide on first launch, the one-second move to
 * MainActivity on later launches, and the dialog that leads to system settings when the camera is
 * refused. Time advances by idling the main looper for set durations, which pins the delays down.
 * The last test starts past the guide and checks MainActivity's two tabs and its two-press exit.
 */
package com.zenverex.redrabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.xg.xroot.utils.SPrefUtil;
import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** First launch and later launches, from the manifest's launcher activity. */
public class StartTest extends AppTest {

    private SplashActivity launch() {
        // The launch intent resolves through the manifest's launcher entry, so building with it
        // gives SplashActivity the same intent a real launch would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchGuideLeadsToMain() {
        SplashActivity splash = launch();
        View enter = view(splash, "ay_splash_enter_bt");
        // On the first guide page the enter button is hidden. It shows only on the last of the two
        // pages.
        assertTrue(enter.getVisibility() != View.VISIBLE);
        ViewPager guide = view(splash, "ay_splash_guide_vp");
        assertEquals(2, guide.getAdapter().getCount());
        guide.setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        // The move to MainActivity is delayed: nothing has started 900 ms after the tap, and
        // MainActivity has started by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        // A second launch skips the guide and opens MainActivity after one second.
        SplashActivity again = launch();
        // The first launch recorded that the guide was seen, so this layout has no guide pager.
        assertEquals(null, view(again, "ay_splash_guide_vp"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(again, MainActivity.class);
    }

    @Test
    public void cameraDeniedForGoodLeadsToSettings() {
        // With the camera denied, launching makes the splash screen request it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = launch();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Only the request is recorded, so the denial is handed back by hand.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("app缺少权限，请点击设置权限打开所需权限"));
        // Confirming opens this app's details page in system settings through a package: URI and
        // dismisses the dialog.
        dialog.findViewById(R.id.xroot_normal_confirm_btn).performClick();
        idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(!dialog.isShowing());

        // Without the camera, the enter button of the last page asks again instead of leaving.
        ((ViewPager) view(splash, "ay_splash_guide_vp")).setCurrentItem(1);
        // After the tap, two seconds allow a fresh request, which must be a different object from
        // the first.
        tap(splash, "ay_splash_enter_bt");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(splash).getLastRequestedPermission() != asked);
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void tabsSwitchAndTwoBackPressesClose() {
        // Marks the guide as seen, so the splash screen goes to MainActivity after one second.
        SPrefUtil.Function.putData(SPrefUtil.Key.ISFIRST, false);
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = next(splash, MainActivity.class);
        // The fragments come in the order the tab layout added them: 0 is home, 1 is mine. Only
        // the selected one is shown.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        Fragment mine = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(!home.isHidden() && mine.isHidden());
        ViewGroup tabs = view(main, "ay_main_tab_ctl");
        assertEquals("首页\n我的\n", texts(tabs));
        // The tab children are the title views, and clicking one switches which fragment is
        // hidden.
        tabs.getChildAt(1).performClick();
        idle();
        assertTrue(home.isHidden() && !mine.isHidden());
        tabs.getChildAt(0).performClick();
        idle();
        assertTrue(!home.isHidden() && mine.isHidden());

        main.onBackPressed();
        assertEquals("再按一次退出", lastToast());
        // The second press, 1500 ms after the first, does not close, but a third press 800 ms
        // after the second does. So the exit window, counted from the last press, is longer than
        // 800 ms and no longer than 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
