/*
 * Checks, under Robolectric, that the singleton helper's unique tag is non-null and stays the same
 * across reads, that updateUniqueTag replaces it with a different value, and that the new value is
 * written to the "roadbook_stop" preferences under "unique_tag".
 */
package com.drametro.qwalking.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoadbookStopDbhelperTest {

    @Test
    public void tagStaysUntilRenewedAndIsStored() {
        RoadbookStopDbhelper helper = RoadbookStopDbhelper.getInstance();
        String first = helper.getUniqueTag();
        assertNotNull(first);
        // A second read with no update in between must give the same value, so the tag is not made
        // anew on each call.
        assertEquals(first, helper.getUniqueTag());

        // Only this call changes the tag.
        helper.updateUniqueTag();
        String second = helper.getUniqueTag();
        // The second tag must differ from the first.
        assertNotEquals(first, second);
        // kept in the preferences file, so a restarted app (or the service) reads the same tag
        assertEquals(second, RuntimeEnvironment.getApplication()
                .getSharedPreferences("roadbook_stop", Context.MODE_PRIVATE).getString("unique_tag", null));
    }
}
