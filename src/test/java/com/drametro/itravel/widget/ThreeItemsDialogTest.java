/*
 * Checks that ThreeItemsDialog, built from three icons and three labels, reports a tapped row to
 * its listener as position 1 to 3 and closes itself after each tap.
 */
package com.drametro.itravel.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThreeItemsDialogTest {

    @Test
    public void reportsTappedItemCountingFromOne() {
        // A fully set-up activity gives the anchor view a window to attach to, which a popup needs
        // before it can be shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        final List<Integer> clicked = new ArrayList<>();
        ThreeItemsDialog dialog = new ThreeItemsDialog(activity, new ThreeItemsDialog.ItemClickListener() {
            @Override
            public void onClickItem(int position) {
                clicked.add(position);
            }
        }, new int[]{android.R.drawable.ic_menu_add, android.R.drawable.ic_menu_search,
                android.R.drawable.ic_menu_camera}, new String[]{"新建团队", "加入团队", "扫一扫"});
        for (int i = 0; i < 3; i++) {
            // The dialog is shown again on each pass because the previous tap closed it.
            dialog.showPopupWindow(anchor);
            assertTrue(dialog.isShowing());
            ((ViewGroup) dialog.getContentView()).getChildAt(i).performClick();
            assertFalse(dialog.isShowing());
        }
        // Positions count from one: child 0 reports 1, child 2 reports 3, and each tap is reported
        // exactly once.
        assertEquals(Arrays.asList(1, 2, 3), clicked);
    }
}
