/*
 * Draws one frame through the recording GL and checks its content. Orrery.draws folds the call
 * list into one Draw per glDrawElements, carrying its texture, index count, scale and viewport.
 * The first test sorts those draws into bodies, rings, textured parts and the date label. The
 * second test separates the moon-phase inset from the main view by viewport, then checks the moon
 * quads and the light positions set in each.
 */
package com.dordefen.copernicanorrery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 2 and 3: one frame draws the whole orrery at the clock's date, and the moon-phase inset. */
@RunWith(RobolectricTestRunner.class)
public class OrreryDrawingTest {

    // Sun, Mercury, Venus, Earth, Moon, then Mars, Jupiter, Saturn, Uranus and Neptune with their moons
    private static final double[] RADII = { 1.0, 0.4, 0.5, 1.4, 0.3,
            1.0, 0.13, 0.10,
            2.0, 0.12, 0.12, 0.16, 0.16,
            1.7, 0.10, 0.10, 0.10, 0.10, 0.10, 0.16, 0.11,
            1.2, 0.1, 0.1, 0.15, 0.15, 0.18, 0.18,
            1.2, 0.10, 0.26, 0.10 };

    /**
     * Expected date text is formatted in GMT so that the test does not depend on the machine's
     * zone.
     */
    private static String gmt(String pattern, long seconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(seconds * 1000));
    }

    @Test
    public void drawsEveryBodyRingAndLabel() {
        Orrery orrery = new Orrery();
        List<Orrery.Draw> draws = Orrery.draws(orrery.frame());
        int width = orrery.view.getWidth(), height = orrery.view.getHeight();

        // The first draw is the flat background, covering the whole view with 2D vertices.
        Orrery.Draw background = draws.get(0);
        assertArrayEquals(new int[] { 0, 0, width, height }, background.viewport);
        assertEquals(2, background.vertexSize);

        List<Double> radii = new ArrayList<Double>(), expected = new ArrayList<Double>();
        Map<Integer, Integer> perTexture = new HashMap<Integer, Integer>();
        int rings = 0;
        List<Orrery.Draw> labels = new ArrayList<Orrery.Draw>();
        for (Orrery.Draw draw : draws) {
            // The inset has its own, narrower viewport; skipping it keeps the inset moon out of
            // the counts.
            if (draw.viewport[2] != width)
                continue; // the moon-phase inset
            // Draws of 1536 indices are matched to bodies by their scale, rounded to two decimals
            // so that float error vanishes; for example, 0.12999 becomes 0.13.
            if (draw.count == 1536)
                radii.add(Math.round(draw.scale * 100) / 100.0);
            if (draw.count == 720)
                rings++;
            if (draw.vertexSize == 3 && draw.count == 4)
                labels.add(draw);
            Integer drawn = perTexture.get(draw.texture);
            perTexture.put(draw.texture, drawn == null ? 1 : drawn + 1);
        }
        int orbits = perTexture.get(orrery.texture(R.drawable.orbit));
        int saturnRings = perTexture.get(orrery.texture(R.drawable.saturnrings));
        // Each body draws four quads, so each radius is expected four times. Sorting both lists
        // makes the order of drawing irrelevant.
        for (double radius : RADII)
            for (int quad = 0; quad < 4; quad++)
                expected.add(radius);
        Collections.sort(radii);
        Collections.sort(expected);
        assertEquals(expected, radii);
        // This count equals the 22 moons of other planets in RADII times the four greyish
        // SphereQuads each OtherMoon draws.
        assertEquals(88, (int) perTexture.get(orrery.texture(R.drawable.greyish)));
        // Each Sphere draws one orbit ring, so there are as many orbit textures as bodies, 32.
        assertEquals(RADII.length, orbits);
        assertEquals(1, saturnRings);
        assertEquals(12, rings - orbits - saturnRings); // the zodiac
        assertEquals(7, (int) perTexture.get(orrery.texture(R.drawable.asteroidbelt)));
        assertEquals(1, (int) perTexture.get(orrery.texture(R.drawable.milkyway_southern_hemisphere)));
        assertEquals(365, (int) perTexture.get(orrery.texture(R.drawable.daytick)));

        long clock = orrery.renderer.getClockTime();
        // "yyyy" and "MM-dd" make 4 + 5 = 9 characters, which is why the last nine flat labels are
        // taken as the day mark.
        List<Orrery.Draw> dayMark = labels.subList(labels.size() - 9, labels.size());
        assertTrue(Orrery.spells(gmt("yyyy", clock) + gmt("MM-dd", clock), dayMark));
    }

    @Test
    public void insetAndOrreryAreLitFromTheSun() {
        // every body's angles count from 2012-10-17 12:00 UTC
        assertEquals(1350475200L, new Body(null, null, 0, 0, new Vector(0, 0, 0), 0, 0, 0, 1, 0).zuluTime);

        Orrery orrery = new Orrery();
        List<GLStandIn.Call> calls = orrery.frame();
        // The inset is a square with a side of width/6. GL counts viewport y from the bottom, so y
        // = height - side puts it at the top-left.
        int side = orrery.view.getWidth() / 6;
        int[] inset = { 0, orrery.view.getHeight() - side, side, side };

        int moonQuads = 0;
        for (Orrery.Draw draw : Orrery.draws(calls))
            if (Arrays.equals(inset, draw.viewport) && draw.count == 1536) {
                assertEquals(0.3f, draw.scale, 1e-6);
                moonQuads++;
            }
        assertEquals(4, moonQuads);

        float[] light = null, orreryLight = null;
        boolean inInset = false;
        for (GLStandIn.Call call : calls) {
            if (call.name.equals("glViewport"))
                inInset = call.intArg(3) == side;
            else if (call.name.equals("glLightfv") && call.intArg(1) == GL10.GL_POSITION) {
                // Inside the inset the last light position wins; outside, only the first is kept,
                // because later ones are per-body.
                if (inInset)
                    light = call.floatsArg(2);
                else if (orreryLight == null)
                    orreryLight = call.floatsArg(2);
            }
        }
        // the orrery's own light, before each body's towards its parent, is a point at the Sun
        assertArrayEquals(new float[] { 0, 0, 0, 1 }, orreryLight, 0f);
        // Earth orbits at -4.5 from 335 degrees, once a year backwards; the light is Earth's
        // position negated
        double angle = Math.toRadians((orrery.renderer.getClockTime() - 1350475200L)
                * Body.degreesPerSecond(-365.256363) + 335.0);
        assertArrayEquals(new float[] { (float) (4.5 * Math.cos(angle)), 0, (float) (4.5 * Math.sin(angle)), 0 },
                light, 1e-3f);
    }
}
