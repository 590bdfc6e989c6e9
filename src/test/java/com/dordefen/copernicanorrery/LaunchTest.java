package com.dordefen.copernicanorrery;

import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 1: the launcher starts the activity, and its view's renderer draws a frame. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsAndDrawsAFrame() {
        Orrery orrery = new Orrery();

        RelativeLayout layout = (RelativeLayout) orrery.activity.findViewById(R.id.orreryViewLayout);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof OrrerySurfaceView);
        assertSame(orrery.renderer, CopernicanApplication.getRenderer());

        assertTrue(Orrery.count(orrery.frame(), "glDrawElements") > 500);
    }
}
