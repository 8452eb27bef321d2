/*
 * Drives the app's first-run path under Robolectric and saves a PNG of each screen it reaches.
 * run() shows the three guide pages of FlushActivity's pager, clicks the enter button and then
 * clicks through every tab of MenuActivity. Each of these screens goes to screenshot(), which
 * draws the window's decor view into a bitmap and writes it under target/screens.
 */
package com.drametro.qwalking;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.drametro.itravel.ui.login.FlushActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the backend stand-in, then the launcher under Robolectric as the app's host; a first
 * run shows the guide pages, whose "enter" opens the menu. What each screen shows is written to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends JobTest {

    @Test
    public void run() throws Exception {
        FlushActivity flush = start(FlushActivity.class);
        ViewPager pager = (ViewPager) flush.findViewById(R.id.flush_pager);
        // Pages 0 to 2 are selected without animation, and idling the main looper runs the pending
        // layout and posted work before each capture, giving guide-1 to guide-3.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(getMainLooper()).idle();
            screenshot(flush, "guide-" + (page + 1));
        }
        click(flush, R.id.enter_app);
        MenuActivity menu = next(flush, MenuActivity.class);
        RadioGroup tabs = (RadioGroup) menu.findViewById(R.id.menu_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            // Each tab gets ten rounds of looper idling with a 100 ms real sleep, about one second
            // in all, so replies produced off the main thread can post their results before the
            // capture.
            for (int wait = 0; wait < 10; wait++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(100);
            }
            screenshot(menu, "tab-" + (i + 1));
        }
    }

    private static void screenshot(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap is the decor view's current size in ARGB_8888; createBitmap rejects a zero
        // width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing harmful when the directory already exists. The quality value 100 has
        // no effect for PNG, which is lossless.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
