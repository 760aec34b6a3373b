package com.zenverex.redrabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** First launch and later launches, from the manifest's launcher activity. */
public class StartTest extends AppTest {

    private SplashActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchGuideLeadsToMain() {
        SplashActivity splash = launch();
        View enter = view(splash, "ay_splash_enter_bt");
        assertTrue(enter.getVisibility() != View.VISIBLE);
        ViewPager guide = view(splash, "ay_splash_guide_vp");
        assertEquals(2, guide.getAdapter().getCount());
        guide.setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        // A second launch skips the guide and opens MainActivity after one second.
        SplashActivity again = launch();
        assertEquals(null, view(again, "ay_splash_guide_vp"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(again, MainActivity.class);
    }
}
