/*
 * Checks that, once ResourcesHelper is set up with a running Robolectric activity, its static
 * month lookups take zero-based indices, give full and short names, and give null past the twelfth
 * month.
 */
package com.dordefen.copernicanorrery;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 12: month names from the string resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesHelperTest {

    @Test
    public void monthNamesComeFromTheStrings() {
        // The static getters below depend on this setup call having run first.
        ResourcesHelper.getInstance(Robolectric.buildActivity(Activity.class).setup().get());

        assertEquals("January", ResourcesHelper.getMonthName(0));
        assertEquals("Dec", ResourcesHelper.getShortMonthName(11));
        assertNull(ResourcesHelper.getMonthName(12));
    }
}
