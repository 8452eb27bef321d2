/*
 * Checks the launch path with Robolectric: FlushActivity reads the firstrun preference and either
 * shows guide pages or starts the SkipActivity splash, and both routes end in MenuActivity with
 * five tabs. Each step builds the next activity from the Intent the previous one started, taken
 * through started, which also asserts the target class. The splash test measures wall-clock time,
 * so it sleeps the real thread while polling.
 */
package com.drametro.qwalking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.tabs.TabActivity;
import com.drametro.itravel.tabs.TabFind;
import com.drametro.itravel.tabs.TabHome;
import com.drametro.itravel.tabs.TabIndex;
import com.drametro.itravel.tabs.TabMine;
import com.drametro.itravel.ui.login.FlushActivity;
import com.drametro.itravel.ui.login.SkipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Start job: guide pages on the first launch, the 2 s splash on later ones, then the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsGuideThenMenu() {
        FlushActivity flush = Robolectric.buildActivity(FlushActivity.class).setup().get();
        ViewPager pager = (ViewPager) flush.findViewById(R.id.flush_pager);
        // Moves straight to page index 2, the third guide page, where the enter button is used.
        pager.setCurrentItem(2, false);
        // Advances the looper clock 100 ms so the page change settles before the click.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        flush.findViewById(R.id.enter_app).performClick();
        assertMenuWithFiveTabs(started(flush, MenuActivity.class));
    }

    @Test
    public void laterLaunchGoesThroughSplash() throws Exception {
        // Marking the first run as done makes FlushActivity route to the splash instead of the
        // guide.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "firstrun").setFirstRun(false);
        FlushActivity flush = Robolectric.buildActivity(FlushActivity.class).setup().get();
        Intent skip = started(flush, SkipActivity.class);
        // Taken before the splash is built so the measured time covers its whole delay.
        long start = System.currentTimeMillis();
        SkipActivity splash = Robolectric.buildActivity(SkipActivity.class, skip).setup().get();
        // The menu must not start at once.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Polls every 100 ms, at most 50 times (about 5 s), stopping as soon as a start appears.
        for (int i = 0; i < 50 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
        }
        Intent menu = started(splash, MenuActivity.class);
        // At least 2000 ms must have passed before the menu was started.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // MenuActivity.instance must point to the menu just built.
        assertEquals(Robolectric.buildActivity(MenuActivity.class, menu).setup().get(), MenuActivity.instance);
    }

    private static Intent started(android.app.Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so each start is read once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertMenuWithFiveTabs(Intent intent) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        RadioGroup tabs = (RadioGroup) menu.findViewById(R.id.menu_tabs);
        String[] names = {"首页", "活动", "行程", "发现", "我的"};
        Class<?>[] types = {TabIndex.class, TabActivity.class, TabHome.class, TabFind.class, TabMine.class};
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            // Each tab is clicked and the looper idled so the fragment switch is applied before
            // checking.
            tabs.getChildAt(i).performClick();
            shadowOf(getMainLooper()).idle();
            boolean shown = false;
            for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
                // Null entries in the fragment list are skipped; any visible fragment of the
                // expected type counts.
                if (f != null) shown |= types[i].isInstance(f) && f.isVisible();
            }
            // The tab name is the failure message, naming which tab showed the wrong fragment.
            assertTrue(names[i], shown);
        }
    }
}
