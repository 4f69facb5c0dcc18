/*
 * Robolectric tests of app start against StubServer. The first test checks that the splash screen
 * shows its image and hands off to MainActivity, whose bottom bar moves the ViewPager to the
 * matching pages. The second test checks two things: a splash destroyed right after setup starts
 * nothing, and a recreated splash starts MainActivity exactly once with a single fragment in its
 * container.
 */
package com.symevia.chinese;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.symevia.chinese.view.home.MainActivity;
import com.symevia.chinese.view.start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashReachesMainWhoseBarSwitchesThePages() {
        StubServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The image is identified by the resource its drawable was created from, read through the
        // drawable's shadow.
        assertEquals(R.mipmap.splash, shadowOf(((ImageView) splash.findViewById(R.id.splash_img)).getDrawable()).getCreatedFromResId());
        Activity main = AppDriver.next(splash, 5000);
        assertTrue(main instanceof MainActivity);
        BottomNavigationView bar = (BottomNavigationView) main.findViewById(R.id.navigation);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Page 0 is the initial page. The items are then chosen out of order (account → 2, booking
        // → 1, home → 0), so each selection is a real page change.
        assertEquals(0, pager.getCurrentItem());
        bar.setSelectedItemId(R.id.navigation_account);
        assertEquals(2, pager.getCurrentItem());
        bar.setSelectedItemId(R.id.navigation_booking);
        assertEquals(1, pager.getCurrentItem());
        bar.setSelectedItemId(R.id.navigation_home);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aSplashClosedWithinItsDelayStaysClosedAndATurnedOneOpensMainOnce() {
        StubServer.start();
        ActivityController<SplashActivity> closed = Robolectric.buildActivity(SplashActivity.class).setup();
        closed.pause().stop().destroy();
        // Two seconds of main-looper time let any delayed start posted by the splash come due; a
        // destroyed splash must have queued none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(closed.get()).getNextStartedActivity());

        Activity turned = AppDriver.recreated(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Exactly one fragment in fragment_container shows that recreation did not leave a second
        // copy beside the restored one.
        assertEquals(1, AppDriver.screens(turned));
        assertTrue(AppDriver.next(turned, 5000) instanceof MainActivity);
        // A further two seconds after the start consumed by next checks that no second
        // MainActivity start follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(turned).getNextStartedActivity());
    }
}
