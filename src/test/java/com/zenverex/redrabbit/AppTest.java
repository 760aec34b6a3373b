package com.zenverex.redrabbit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xg.xroot.utils.SPrefUtil;
import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.activity.SplashActivity;
import com.zenverex.redrabbit.base.BaseApplication;
import com.zenverex.redrabbit.base.KingData;
import com.zenverex.redrabbit.net.RetrofitFactory;
import com.zenverex.redrabbit.utils.TokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.ApiServer;

/**
 * Shared setup of the app's tests: the backend stand-in (one per Robolectric sandbox), the permissions the app asks
 * for, a location fix in Beijing, and small helpers to wait, tap and read screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static ApiServer server;
    protected Application app;

    @Before
    public void setUpApp() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("api.url", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        setLocation("北京市", "110100");
    }

    /** Screens of a finished test stay registered on EventBus: give the next test a new bus. */
    @After
    public void resetEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The device's part of a fix: a GPS location and the address the geocoder gives for it. */
    protected void setLocation(String city, String postalCode) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setPostalCode(postalCode);
        shadowOf(BaseApplication.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    /** Logs in through the app's own ApiService and stores the token as LoginActivity does. */
    protected static void loginAs(String mobile, String password) {
        TokenUtil.saveToken(RetrofitFactory.apiService().login(mobile, password).blockingFirst().getData().getToken());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    protected static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity that the last one started, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Starts cls with the backend out of reach, so none of the requests it starts is answered. */
    protected static <T extends Activity> T startOffline(Class<T> cls) {
        System.setProperty("api.url", "http://127.0.0.1:1/");
        T a = start(cls);
        System.setProperty("api.url", server.url());
        return a;
    }

    protected static <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    protected static void tap(Activity activity, String idName) {
        View v = view(activity, idName);
        if (v == null) {
            throw new AssertionError("no view " + idName);
        }
        v.performClick();
        idle();
    }

    /** A later launch: the welcome screen, then MainActivity with the home tab. */
    protected MainActivity openMain() {
        SPrefUtil.Function.putData(SPrefUtil.Key.ISFIRST, false);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash, MainActivity.class);
    }

    /** The process-wide store the screens hand values over in. */
    protected static KingData kingData() {
        return ReflectionHelpers.getStaticField(KingData.class, "INSTANCE");
    }

    protected static String text(Activity activity, String idName) {
        return AppTest.<TextView>view(activity, idName).getText().toString();
    }

    /** Drags a finger over v from one y to another. */
    protected static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    /** The texts a person sees on the screen, one line per text view. */
    protected static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
