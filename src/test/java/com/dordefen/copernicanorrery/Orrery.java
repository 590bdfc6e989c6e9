package com.dordefen.copernicanorrery;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the app started as the launcher starts it, with its renderer drawing on the GL
 * stand-in.
 */
class Orrery {
    final ActivityController<CopernicanOrrery> controller;
    final CopernicanOrrery activity;
    final OrrerySurfaceView view;
    final OrreryRenderer renderer;
    final GLStandIn glStandIn = new GLStandIn();

    Orrery() {
        controller = Robolectric.buildActivity(CopernicanOrrery.class).setup();
        activity = controller.get();
        RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.orreryViewLayout);
        view = (OrrerySurfaceView) layout.getChildAt(0);
        renderer = CopernicanApplication.getRenderer();
        renderer.onSurfaceCreated(glStandIn.gl, null);
        renderer.onSurfaceChanged(glStandIn.gl, view.getWidth(), view.getHeight());
    }

    /** Draws one frame and returns the calls it made. */
    List<GLStandIn.Call> frame() {
        glStandIn.calls.clear();
        renderer.onDrawFrame(glStandIn.gl);
        return new ArrayList<GLStandIn.Call>(glStandIn.calls);
    }

    /** Texture name that the renderer binds for a drawable on this GL. */
    int texture(int resId) {
        return Texture.getTextureId(activity, glStandIn.gl, resId, Texture.NORMAL);
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Pauses and resumes the activity, as when the user leaves and comes back. */
    void resume() {
        controller.pause().resume();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One glDrawElements with the state it drew in. */
    static class Draw {
        int texture;      // 0 where no texture coordinates were on
        int count;        // indices drawn
        int vertexSize;   // 2 for the flat HUD and background, 3 in space
        float scale;      // the last glScalef's x
        float[] color;
        int[] viewport;
    }

    static List<Draw> draws(List<GLStandIn.Call> calls) {
        List<Draw> draws = new ArrayList<Draw>();
        int bound = 0, vertexSize = 0;
        boolean textured = false;
        float scale = 0;
        float[] color = null;
        int[] viewport = null;
        for (GLStandIn.Call call : calls) {
            if (call.name.equals("glBindTexture")) {
                bound = call.intArg(1);
            } else if (call.name.endsWith("ClientState") && call.intArg(0) == GL10.GL_TEXTURE_COORD_ARRAY) {
                textured = call.name.equals("glEnableClientState");
            } else if (call.name.equals("glVertexPointer")) {
                vertexSize = call.intArg(0);
            } else if (call.name.equals("glScalef")) {
                scale = call.floatArg(0);
            } else if (call.name.equals("glColor4f")) {
                color = new float[] { call.floatArg(0), call.floatArg(1), call.floatArg(2), call.floatArg(3) };
            } else if (call.name.equals("glViewport")) {
                viewport = new int[] { call.intArg(0), call.intArg(1), call.intArg(2), call.intArg(3) };
            } else if (call.name.equals("glDrawElements")) {
                Draw draw = new Draw();
                draw.texture = textured ? bound : 0;
                draw.count = call.intArg(1);
                draw.vertexSize = vertexSize;
                draw.scale = scale;
                draw.color = color;
                draw.viewport = viewport;
                draws.add(draw);
            }
        }
        return draws;
    }

    /** The draws after the HUD's projection, glOrthof(0, width, height, 0): none without a HUD. */
    List<Draw> hud(List<GLStandIn.Call> calls) {
        for (int n = calls.size() - 1; n >= 0; n--) {
            GLStandIn.Call call = calls.get(n);
            if (call.name.equals("glOrthof") && call.floatArg(1) == view.getWidth() && call.floatArg(2) == view.getHeight())
                return draws(calls.subList(n, calls.size()));
        }
        return new ArrayList<Draw>();
    }

    static Set<Integer> textures(List<Draw> draws) {
        Set<Integer> textures = new HashSet<Integer>();
        for (Draw draw : draws)
            textures.add(draw.texture);
        return textures;
    }

    static int count(List<GLStandIn.Call> calls, String name) {
        int n = 0;
        for (GLStandIn.Call call : calls)
            if (call.name.equals(name))
                n++;
        return n;
    }

    /** The camera's distance from the Sun, from the frame's last gluLookAt matrix. */
    static double cameraDistance(List<GLStandIn.Call> calls) {
        float[] m = null;
        for (GLStandIn.Call call : calls)
            if (call.name.equals("glMultMatrixf"))
                m = call.floatsArg(0);
        return Math.sqrt(m[12] * m[12] + m[13] * m[13] + m[14] * m[14]);
    }

    /** True where the glyph textures repeat as the characters of text do. */
    static boolean spells(String text, List<Draw> glyphs) {
        if (text.length() != glyphs.size())
            return false;
        for (int i = 0; i < text.length(); i++)
            for (int j = 0; j < text.length(); j++)
                if ((text.charAt(i) == text.charAt(j)) != (glyphs.get(i).texture == glyphs.get(j).texture))
                    return false;
        return true;
    }
}
