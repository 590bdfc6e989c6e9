/*
 * Checks that the HUD follows the saved settings and that a resume reads them again. Orrery.hud
 * keeps only the draws after the HUD projection, Orrery.textures turns them into a set of texture
 * names, and these are compared with the names the renderer binds for each drawable.
 */
package com.dordefen.copernicanorrery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 4 and 10: the HUD as the settings say, and the settings that each resume reads. */
@RunWith(RobolectricTestRunner.class)
public class HudAndSettingsTest {

    @Test
    public void hudDrawsTheDateAndTheIconsOfTheSettings() {
        Orrery orrery = new Orrery();
        List<Orrery.Draw> hud = orrery.hud(orrery.frame());
        String date = CopernicanApplication.getSdfMain().format(new Date(orrery.renderer.getClockTime() * 1000));
        // The first ten HUD draws must repeat their textures exactly where the formatted clock
        // date repeats characters.
        assertTrue(Orrery.spells(date, hud.subList(0, 10)));
        // the preferences' default font colour 0x99ecd672
        assertArrayEquals(new float[] { 0xec / 255f, 0xd6 / 255f, 0x72 / 255f, 0x99 / 255f }, hud.get(0).color, 1e-6f);
        Set<Integer> icons = Orrery.textures(hud);
        assertTrue(icons.contains(orrery.texture(R.drawable.ic_audio_vol)));
        assertTrue(icons.contains(orrery.texture(R.drawable.musiccheckbox_checked)));
        assertTrue(icons.contains(orrery.texture(R.drawable.fxcheckbox_checked)));
        assertTrue(icons.contains(orrery.texture(R.drawable.ic_media_play)));

        // commit writes the preference synchronously, so the resume that follows already reads the
        // new value.
        orrery.prefs().edit().putBoolean("playMusic", false).commit();
        orrery.resume();
        icons = Orrery.textures(orrery.hud(orrery.frame()));
        assertTrue(icons.contains(orrery.texture(R.drawable.musiccheckbox)));
        assertTrue(icons.contains(orrery.texture(R.drawable.fxcheckbox_checked)));

        orrery.prefs().edit().putBoolean("playSounds", false).commit();
        orrery.resume();
        // The bottom-right corner is the play button, which is why the pause icon appears below.
        orrery.tap(orrery.view.getWidth() - 5, orrery.view.getHeight() - 5);
        icons = Orrery.textures(orrery.hud(orrery.frame()));
        // With sounds off the options row is hidden, so neither checkbox texture, checked or not,
        // is drawn.
        assertTrue(icons.contains(orrery.texture(R.drawable.ic_audio_vol_mute)));
        assertTrue(icons.contains(orrery.texture(R.drawable.ic_media_pause)));
        assertFalse(icons.contains(orrery.texture(R.drawable.musiccheckbox)));
        assertFalse(icons.contains(orrery.texture(R.drawable.fxcheckbox_checked)));
        assertFalse(icons.contains(orrery.texture(R.drawable.ic_audio_vol)));
    }

    @Test
    public void resumeAppliesTheSavedSettings() {
        // The default zone is JVM-wide, so it is restored in finally to keep other tests from
        // seeing the change.
        TimeZone deviceZone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            Orrery orrery = new Orrery();
            // The colour's red, green and blue bytes are expected below as floats over 255, and
            // the alpha 0xff as 1.
            orrery.prefs().edit().putBoolean("showHUD", false).putInt("backgroundColor", 0xff336699)
                    .putBoolean("dateFormat", false).putBoolean("showFirstTimeMain", false).commit();
            CopernicanApplication.setPlay(true);
            // Play is set on before this resume, yet the test expects it to be off afterwards.
            orrery.resume();

            List<GLStandIn.Call> calls = orrery.frame();
            assertTrue(orrery.hud(calls).isEmpty());
            // Keeps the last glClearColor of the frame, which is the one that counts.
            GLStandIn.Call clear = null;
            for (GLStandIn.Call call : calls)
                if (call.name.equals("glClearColor"))
                    clear = call;
            assertArrayEquals(new Object[] { 0x33 / 255f, 0x66 / 255f, 0x99 / 255f, 1f }, clear.args);
            // The main date format is expected to take the zone that was the default at resume.
            assertEquals("Asia/Kolkata", CopernicanApplication.getSdfMain().getTimeZone().getID());
            assertFalse(CopernicanApplication.getPlay());
            assertFalse(CopernicanApplication.getShowFirstTimeMain());
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }
}
