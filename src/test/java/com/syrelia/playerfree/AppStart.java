/*
 * Drives a full app launch under Robolectric and prints what the first real screen shows. It
 * starts the shared local server, checks the manifest's Application class and binds a PlayService
 * instance, then builds the splash activity from the package's launch intent. The main looper is
 * advanced until the splash finishes, and the activity it started is built from the same intent.
 * The test collects that screen's pager tab classes and visible texts, prints both and requires
 * two known tabs.
 */
package com.syrelia.playerfree;

import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrelia.playerfree.activity.SplashActivity;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.LocalServer;

/**
 * The start: `mvn -B test -Dtest=AppStart` starts the local server stand-in, points the app's base
 * URLs at it, launches the manifest's launcher activity under the manifest's Application, lets the
 * splash hand over to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void splashHandsOverToTheMainScreen() throws Exception {
        // Called before any activity is built, so the server is running before the splash or main
        // screen runs.
        LocalServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // The test fails here if the manifest names another Application class.
        assertTrue(app instanceof FreeMusicPlusApplication);
        // Robolectric hands bindService callers the binder of a service built here.
        PlayService service = bindPlayService(app);

        // The intent is taken from the package manager, so it carries what a real launcher start
        // would carry, though the class built is always SplashActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // At most 10 rounds of 500 ms, which is 5 s of looper time, and it stops early once the
        // splash is finishing; if it never finishes, next may be null and the test fails.
        for (int i = 0; i < 10 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building from the splash's own intent hands any extras the splash set to the main
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = main.findViewById(R.id.view_pager);
        List<String> pages = new ArrayList<>();
        // getItem is asked for each position from 0 to getCount() - 1, and only the simple class
        // name of each returned fragment is kept; the cast requires the pager's adapter to be a
        // FragmentPagerAdapter.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.add(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass().getSimpleName());
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Main screen tabs: " + pages);
        System.out.println("Main screen shows: " + texts);
        // Only the presence of these two tabs is checked; their order and any other tabs are not.
        assertTrue(pages.contains("OnlineMusicFragment") && pages.contains("PlayListFragment"));
    }

    /**
     * Depth-first walk in child order that returns at the first view not VISIBLE, so a GONE or
     * INVISIBLE group hides its whole subtree; empty texts are skipped.
     */
    private static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
