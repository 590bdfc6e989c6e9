/*
 * Checks the cross product and scaling of Vector, then checks the distance the camera ends up at
 * after a fresh Orrery's renderer zooms.
 */
package com.dordefen.copernicanorrery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The vector rules that the camera and the bodies rest on. */
@RunWith(RobolectricTestRunner.class)
public class VectorTest {

    @Test
    public void vectorRulesAndTheRenderersZoom() {
        Vector z = new Vector(1, 0, 0).crossProduct(new Vector(0, 1, 0));
        assertEquals(1.0, z.z, 0);
        // Both x and y must be exactly zero, so the result is exactly the unit z axis.
        assertEquals(0.0, z.x * z.x + z.y * z.y, 0);

        Vector look = new Vector(0, -1, 0);
        // A negative factor reverses the direction, so y goes from -1 to 190, while look keeps its
        // -1.
        Vector position = look.multiplyBy(-190);
        assertEquals(-1.0, look.y, 0);
        assertEquals(190.0, position.y, 0);

        Orrery orrery = new Orrery();
        orrery.renderer.zoom(1.2f);
        // A zoom of 1.2 on a new Orrery must leave the frame's camera at distance 171.
        assertEquals(171, Orrery.cameraDistance(orrery.frame()), 1e-3);
    }
}
