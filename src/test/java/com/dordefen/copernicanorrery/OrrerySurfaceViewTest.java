/*
 * Drives the view with synthetic MotionEvents and the main looper, and checks play, the sound
 * settings and players, drag, pinch and pan, and pause and resume. Each test builds a fresh
 * Orrery. HUD controls are hit near the view's corners: bottom-right for play, top-right for the
 * volume button and the rows below it. ShadowMediaPlayer, set up by playable, records each player
 * the app creates, and playing asks whether one is started. Clock time, preferences, HUD textures
 * and recorded GL calls show the effects.
 */
package com.dordefen.copernicanorrery;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 8 and 11: play, sound, drag, pinch and pan, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class OrrerySurfaceViewTest {

    /**
     * Filled by the create listener with the shadow of every MediaPlayer made during the test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    /** Lets these sounds play, and keeps every player the app creates. */
    private void playable(int... sounds) {
        // ShadowMediaPlayer needs MediaInfo for a data source before it will play it. The URI is
        // built from the package and the resource id, and each sound is given a duration of 2000
        // ms.
        for (int sound : sounds)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dordefen.copernicanorrery/" + sound),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    /**
     * True if any player made from this resource is in the STARTED state; released or stopped
     * players do not count.
     */
    private boolean playing(int sound) {
        for (ShadowMediaPlayer player : players)
            if (player.getSourceResId() == sound && player.getState() == ShadowMediaPlayer.State.STARTED)
                return true;
        return false;
    }

    /**
     * A single move carries the whole sweep, so the clock turns by the full angle in one addAngle.
     */
    private static void drag(Orrery orrery, float x0, float y0, float x1, float y1) {
        orrery.touch(MotionEvent.ACTION_DOWN, x0, y0);
        orrery.touch(MotionEvent.ACTION_MOVE, x1, y1);
        orrery.touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * Builds one event with pointers 0 and 1 at the same y, so the spread is |x1 - x0| and the
     * midpoint x is their mean.
     */
    private static void twoFingers(Orrery orrery, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int n = 0; n < 2; n++) {
            properties[n] = new MotionEvent.PointerProperties();
            properties[n].id = n;
            coords[n] = new MotionEvent.PointerCoords();
            coords[n].x = n == 0 ? x0 : x1;
            coords[n].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // Sends the event through dispatchTouchEvent so that it reaches onTouchEvent as a real
        // touch would.
        orrery.view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void playButtonRunsAndStopsTheClock() {
        Orrery orrery = new Orrery();
        float x = orrery.view.getWidth() - 5, y = orrery.view.getHeight() - 5;
        long start = orrery.renderer.getClockTime();

        // The first tap on the play button starts play. One second of looper time then runs the
        // 100 ms steps.
        orrery.tap(x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long played = orrery.renderer.getClockTime() - start;
        // The clock must move by more than one step and only in whole steps of 900 seconds.
        assertTrue(played > 900);
        assertEquals(0, played % 900);

        // The second tap stops play; no step may run in the second that follows.
        orrery.tap(x, y);
        long stopped = orrery.renderer.getClockTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(stopped, orrery.renderer.getClockTime());
    }

    @Test
    public void soundTapsFlipAndSaveTheSettings() {
        Orrery orrery = new Orrery();
        float x = orrery.view.getWidth() - 5;

        // The volume button flips playSounds, which is saved to preferences and hides the options
        // row in the HUD.
        orrery.tap(x, 5);
        assertFalse(orrery.prefs().getBoolean("playSounds", true));
        assertFalse(Orrery.textures(orrery.hud(orrery.frame())).contains(orrery.texture(R.drawable.fxcheckbox_checked)));

        // This tap turns sound back on so the options row is shown again; only then can the FX row
        // take a tap.
        orrery.tap(x, 5);
        orrery.tap(x, 80); // the FX row, below the music row
        assertFalse(orrery.prefs().getBoolean("playFX", true));
        assertTrue(orrery.prefs().getBoolean("playMusic", false));
    }

    @Test
    public void musicPlaysWhilePlayingWithSoundOn() {
        playable(R.raw.celestial_temple);
        Orrery orrery = new Orrery();
        float x = orrery.view.getWidth() - 5;

        // Music needs both play and sound on: the play tap starts it, and turning sound off
        // releases it.
        orrery.tap(x, orrery.view.getHeight() - 5);
        assertTrue(playing(R.raw.celestial_temple));

        orrery.tap(x, 5);
        assertFalse(playing(R.raw.celestial_temple));
    }

    @Test
    public void dragTurnsTheClockBothWaysUnlessDisabled() {
        Orrery orrery = new Orrery();
        float cx = orrery.view.getWidth() / 2f, cy = orrery.view.getHeight() / 2f;

        long start = orrery.renderer.getClockTime();
        // The finger goes from angle 0 to -90. That is a change of -90, and the clock moves
        // forward.
        drag(orrery, cx + 100, cy, cx, cy - 100); // counter-clockwise
        long later = orrery.renderer.getClockTime();
        assertTrue(later > start);
        // The finger goes from 0 to +90, so the clock moves back.
        drag(orrery, cx + 100, cy, cx, cy + 100); // clockwise
        assertTrue(orrery.renderer.getClockTime() < later);

        // The setting takes effect only once resume has read the preferences.
        orrery.prefs().edit().putBoolean("disableDrag", true).commit();
        orrery.resume();
        long disabled = orrery.renderer.getClockTime();
        drag(orrery, cx + 100, cy, cx, cy - 100);
        assertEquals(disabled, orrery.renderer.getClockTime());
    }

    @Test
    public void pinchZoomsAndPans() {
        Orrery orrery = new Orrery();
        float cy = orrery.view.getHeight() / 2f;
        // The starting camera distance is 190.
        assertEquals(190, Orrery.cameraDistance(orrery.frame()), 1e-3);

        // The first finger goes down at x 140 and the second at 180: spread 40, midpoint 160. The
        // move to 146 and 194 gives a spread of 48 and a midpoint of 170.
        orrery.touch(MotionEvent.ACTION_DOWN, 140, cy);
        twoFingers(orrery, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 180, cy);
        twoFingers(orrery, MotionEvent.ACTION_MOVE, 146, 194, cy); // spread 40 to 48, midpoint +10
        List<GLStandIn.Call> calls = orrery.frame();
        assertEquals(171, Orrery.cameraDistance(calls), 1e-3);
        GLStandIn.Call pan = null;
        // The pan is the first glTranslatef after the last glMultMatrixf; finding another matrix
        // resets the search.
        for (GLStandIn.Call call : calls)
            if (call.name.equals("glMultMatrixf"))
                pan = null;
            else if (pan == null && call.name.equals("glTranslatef"))
                pan = call;
        // The midpoint moved 10 pixels, which is expected as a translation of 10/60.
        assertEquals(10 / 60f, pan.floatArg(0), 1e-6);
    }

    @Test
    public void pauseSilencesAndResumeReloadsTextures() {
        playable(R.raw.celestial_temple, R.raw.ticking, R.raw.clocktic);
        Orrery orrery = new Orrery();
        orrery.frame();
        // Tapping play starts both loops, and with FX on by default it also sounds the click.
        orrery.tap(orrery.view.getWidth() - 5, orrery.view.getHeight() - 5);
        assertTrue(playing(R.raw.celestial_temple) && playing(R.raw.ticking) && playing(R.raw.clocktic));

        // Pausing releases all three players, so none is left started.
        orrery.controller.pause();
        assertFalse(playing(R.raw.celestial_temple) || playing(R.raw.ticking) || playing(R.raw.clocktic));

        // a paused GL view may come back with a new GL context
        orrery.glStandIn.loseContext();
        orrery.controller.resume();
        // After the lost context, the first frame must generate textures again, since onPause
        // reset Texture. The second frame reuses them and generates none.
        assertNotEquals(0, Orrery.count(orrery.frame(), "glGenTextures"));
        assertEquals(0, Orrery.count(orrery.frame(), "glGenTextures"));
    }
}
