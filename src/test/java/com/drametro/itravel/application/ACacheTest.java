/*
 * Checks that ACache returns stored strings and serializable lists across separate get calls on
 * the same application.
 */
package com.drametro.itravel.application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void keepsStringsAndObjectsUntilCleared() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // The cache starts empty, so the later read proves that the put landed.
        assertNull(cache.getAsString("app/activity/list/abc=="));
        cache.put("app/activity/list/abc==", "{\"errcode\":0}");
        // A second ACache.get for the same context must see the value written through the first
        // handle.
        assertEquals("{\"errcode\":0}", ACache.get(RuntimeEnvironment.getApplication()).getAsString("app/activity/list/abc=="));

        ArrayList<String> walk = new ArrayList<>();
        walk.add("39.9:116.4");
        cache.put("walkingActivityData", walk);
        // assertEquals uses equals, so a returned copy of the list also passes.
        assertEquals(walk, cache.getAsObject("walkingActivityData"));
        // FgHikRecord "clears" the entry by putting "", which then reads back as no object
        cache.put("walkingActivityData", "");
        assertNull(cache.getAsObject("walkingActivityData"));
    }
}
