package com.zenverex.redrabbit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way a phone would: the backend stand-in, the launcher activity, the first-launch guide, then
 * the home tab. Prints the texts of each screen and saves target/screen.png. Run by name (see README); asserts
 * nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    @Test
    public void run() throws Exception {
        System.out.println("Backend stand-in at " + server.url());
        // Resolving the intent from the package manager starts whichever activity the manifest
        // declares as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("=== Guide, page 1 ===\n" + texts(splash));
        ViewPager guide = view(splash, "ay_splash_guide_vp");
        // The adapter count minus one is the last guide page; the pager is jumped straight there
        // rather than swiped.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        idle();
        System.out.println("=== Guide, last page ===\n" + texts(splash));
        tap(splash, "ay_splash_enter_bt");
        // Advances the simulated clock by one second so that delayed main-thread work posted by
        // the enter button runs before MainActivity is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        MainActivity main = next(splash, MainActivity.class);
        View home = main.getWindow().getDecorView();
        try {
            idleUntil(() -> texts(home).contains("老师"));
            Thread.sleep(500);
            idle();
        } catch (AssertionError e) {
            System.out.println("(the home lists did not load: " + lastToast() + ")");
        }
        System.out.println("=== Home tab ===\n" + texts(home));

        // The bitmap takes the decor view's laid-out size; with the NATIVE graphics mode, draw
        // fills it with real pixels.
        Bitmap bmp = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        home.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
        server.stop();
        server = null;
    }
}
