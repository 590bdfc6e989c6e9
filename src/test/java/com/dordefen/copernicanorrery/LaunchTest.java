/*
 * Starts the activity as the launcher does. It checks that the layout holds a single
 * OrrerySurfaceView whose renderer is the one CopernicanApplication keeps, and that this renderer
 * draws a full frame.
 */
package com.dordefen.copernicanorrery;

import android.opengl.GLSurfaceView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 1: the launcher starts the activity, and its view's renderer draws a frame. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsAndDrawsAFrame() throws Exception {
        Orrery orrery = new Orrery();

        RelativeLayout layout = (RelativeLayout) orrery.activity.findViewById(R.id.orreryViewLayout);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof OrrerySurfaceView);
        // GLSurfaceView keeps its renderer in a private field, so reflection is used to reach the
        // renderer the view was given.
        Field viewRenderer = GLSurfaceView.class.getDeclaredField("mRenderer");
        viewRenderer.setAccessible(true);
        assertSame(viewRenderer.get(orrery.view), CopernicanApplication.getRenderer());

        // More than 500 element draws shows that the frame drew the scene itself, not just a
        // background.
        assertTrue(Orrery.count(orrery.frame(), "glDrawElements") > 500);
    }
}
