/*
 * Draws an orrery scene through the GLSurfaceView renderer callbacks. onSurfaceCreated builds the
 * scene objects once, and onSurfaceChanged records the surface size. Each onDrawFrame then clears
 * the screen and draws a dimmed background picture, a moon-phase inset in the top-left corner, the
 * 3D solar system with zodiac signs and day ticks, and optionally a HUD. A simulated clock in
 * whole seconds (oClockTime) is shared by all of these. timeStep, addTime, addAngle and
 * setClockTime change it, and every frame pushes it into the Sun and formats it as dates. The tap
 * tests use the same width, height and muteSize as renderHUD, so touches line up with the buttons
 * that were drawn.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An OpenGL ES renderer based on the GLSurfaceView rendering framework.  This
 * class draws the orrery, the moon phase inset and the HUD every frame.
 */
public class OrreryRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "OrreryRenderer";

    private Context context = null;

    private int width = 0;
    private int height = 0;

    private Camera camera = null;

    /**
     * A fourth component of 1 makes light 0 a point light at the origin, where the Sun is placed.
     */
    private float[] light0_position = { 0.0f, 0.0f, 0.0f, 1.0f };
    /**
     * These values are copied into light0AmbientBuffer at start-up; an ambient colour from the
     * application replaces them whenever one is set.
     */
    private float[] light0_ambient = { 0.2f, 0.2f, 0.2f, 0.2f };
    private float[] light0_diffuse = { 5.0f, 5.0f, 5.0f, 5.0f };

    private PrintString printString;
    private Sun theCenterOfTheKnownUniverse;
    private DayMark dayMark;
    private DayTick[] dayTick;
    private Zodiac[] zodiac;

    private StringBuilder hudBuffer = new StringBuilder(100);
    /**
     * The HUD date is refilled in place every frame by buildDateString.
     */
    private StringBuffer hudDateBuffer = new StringBuffer(100);
    /**
     * yearBuffer and dateBuffer hold the two labels drawn by the day mark; render3D clears and
     * refills them every frame.
     */
    private StringBuffer yearBuffer = new StringBuffer(10);
    private StringBuffer dateBuffer = new StringBuffer(20);
    private String sep = "-";
    private String zero = "0";
    private String colon = ":";
    private boolean Date;

    private boolean initialized = false;

    private int[] calendarField = new int[4];

    private SimpleDateFormat sdfDate;
    private SimpleDateFormat sdfYear;
    /**
     * Once overrideBackground sets this, onDrawFrame stops copying the application's background
     * colour; nothing in this class clears it.
     */
    private boolean backgroundOverride = false;
    /**
     * When false, the HUD is never drawn. When true, the application's HUD setting, if present,
     * decides.
     */
    private boolean forceHUD = true;
    private boolean overrideTime = false;
    private float backgroundRed = 0.0f;
    private float backgroundBlue = 0.0f;
    private float backgroundGreen = 0.0f;
    private float backgroundAlpha = 0.0f;
    private float yRotation = 0.0f;
    private float xOffset = 0.0f;
    private float yOffset = 0.0f;
    /**
     * Side in pixels of the square HUD buttons. renderHUD recomputes it as width / 10, and the tap
     * tests use the last value; 32 applies until the first HUD frame.
     */
    private float muteSize = 32.0f;
    private float xRotation = 0.0f;
    private Boolean rendering = false;

    /**
     * Simulated time in seconds since the epoch. It is multiplied by 1000 to build a Date and
     * divided by 1000 from calendar milliseconds.
     */
    private long oClockTime;

    private boolean showSoundOptions = false;

    private final long oneHour = 3600;
    private final long fifteenMinutes = 900;

    /**
     * Each timeStep advances the clock by 900 seconds.
     */
    private long secondsPerTimeStep = fifteenMinutes;

    /**
     * Runs once, from onSurfaceCreated, while the Sun is still null. initialized is set only at
     * the very end, so onDrawFrame never draws a half-built scene.
     */
    private void initializeUniverse(GL10 gl) {

        // Setup light stuff

        this.printString = new PrintString(gl);

        // The absolute puts leave the position untouched, and position(0) makes glLightfv read
        // from element 0.
        this.sunVectorBuffer = FloatBuffer.allocate(4);
        sunVectorBuffer.put(0, light0_position[0]);
        sunVectorBuffer.put(1, light0_position[1]);
        sunVectorBuffer.put(2, light0_position[2]);
        sunVectorBuffer.put(3, light0_position[3]);
        sunVectorBuffer.position(0);

        this.light0AmbientBuffer = FloatBuffer.allocate(4);
        light0AmbientBuffer.put(0, light0_ambient[0]);
        light0AmbientBuffer.put(1, light0_ambient[1]);
        light0AmbientBuffer.put(2, light0_ambient[2]);
        light0AmbientBuffer.put(3, light0_ambient[3]);
        light0AmbientBuffer.position(0);

        this.light0DiffuseBuffer = FloatBuffer.allocate(4);
        light0DiffuseBuffer.put(0, light0_diffuse[0]);
        light0DiffuseBuffer.put(1, light0_diffuse[1]);
        light0DiffuseBuffer.put(2, light0_diffuse[2]);
        light0DiffuseBuffer.put(3, light0_diffuse[3]);
        light0DiffuseBuffer.position(0);

        // ==============================================================

        Vector position = new Vector(0, 190.0, 0);
        // The camera sits 190 units along +y and looks straight down -y, with +z as its up
        // direction.
        Vector look = new Vector(0, -1, 0);
        Vector up = new Vector(0, 0, 1);
        Vector right = new Vector(1, 0, 0);
        this.camera = new Camera(position, look, up, right);

        // The clock starts at the current time taken from the UTC calendar.
        Calendar cal = UTCCalendar.getCal();

        Vector v = new Vector(0, 0, 0);

        oClockTime = cal.getTimeInMillis() / 1000;

        // The Sun is placed at the origin vector v and starts at the same clock time.
        this.theCenterOfTheKnownUniverse = new Sun(context, gl, 0, 0, v, 0, 0, 0, 1, oClockTime);

        // ==============================================================
        // 1
        dayMark = new DayMark(context, gl, 26, 22.9, 0, R.drawable.daymark, Texture.NORMAL);
        // ==============================================================
        // 12
        zodiac = new Zodiac[12];
        // Each sign's third argument is 30 more than the one before, so the twelve signs run from
        // 210 to 540 and span 360 in total.
        zodiac[0] = new Zodiac(context, gl, 25, 23, 210, R.drawable.z000_aries, Texture.COMPRESSED);
        zodiac[1] = new Zodiac(context, gl, 25, 23, 240, R.drawable.z030_taurus, Texture.COMPRESSED);
        zodiac[2] = new Zodiac(context, gl, 25, 23, 270, R.drawable.z060_gemini, Texture.COMPRESSED);
        zodiac[3] = new Zodiac(context, gl, 25, 23, 300, R.drawable.z090_cancer, Texture.COMPRESSED);
        zodiac[4] = new Zodiac(context, gl, 25, 23, 330, R.drawable.z120_leo, Texture.COMPRESSED);
        zodiac[5] = new Zodiac(context, gl, 25, 23, 360, R.drawable.z150_virgo, Texture.COMPRESSED);
        zodiac[6] = new Zodiac(context, gl, 25, 23, 390, R.drawable.z180_libra, Texture.COMPRESSED);
        zodiac[7] = new Zodiac(context, gl, 25, 23, 420, R.drawable.z210_scorpio, Texture.COMPRESSED);
        zodiac[8] = new Zodiac(context, gl, 25, 23, 450, R.drawable.z240_sagittarius, Texture.COMPRESSED);
        zodiac[9] = new Zodiac(context, gl, 25, 23, 480, R.drawable.z270_capricorn, Texture.COMPRESSED);
        zodiac[10] = new Zodiac(context, gl, 25, 23, 510, R.drawable.z300_aquarius, Texture.COMPRESSED);
        zodiac[11] = new Zodiac(context, gl, 25, 23, 540, R.drawable.z330_pisces, Texture.COMPRESSED);
        // ==============================================================
        // 365
        dayTick = new DayTick[365];
        // The angle advances by 360 / 365.25 ≈ 0.98563 per tick. The last tick (index 364) lands
        // at about 358.77, leaving a gap of about 1.23 before 360, which is 1.25 ticks' worth.
        double a = 0;
        for (int dt = 0; dt < 365; dt++) {
            dayTick[dt] = new DayTick(context, gl, 22.9, 22.7, a, R.drawable.daytick,
                    Texture.NORMAL);
            a += 360.0 / 365.25;
        }
        // ==============================================================
        // ==============================================================
        // Initialize buffers for rectangle rendering
        ByteBuffer vbbuf = ByteBuffer.allocateDirect(4 * 2 * 4);
        vbbuf.order(ByteOrder.nativeOrder());
        stringVBuf = vbbuf.asFloatBuffer();

        ByteBuffer tbbuf = ByteBuffer.allocateDirect(2 * 3 * 8);
        tbbuf.order(ByteOrder.nativeOrder());
        stringTBuf = tbbuf.asFloatBuffer();
        // texture coords
        float stbTS[] = { 0, 0, 0, 1, 1, 1, 1, 0 };
        stringTBuf.clear();
        stringTBuf.put(stbTS);
        stringTBuf.position(0);

        // As a triangle strip, indices 1, 2, 0, 3 form the triangles 1-2-0 and 2-0-3, which
        // together cover all four corners.
        stringIBuf = ByteBuffer.allocateDirect(6);
        byte sfbTS[] = { 1, 2, 0, 3 };
        stringIBuf.clear();
        stringIBuf.put(sfbTS);
        stringIBuf.position(0);
        // ==============================================================
        // ==============================================================

        this.sdfYear = new SimpleDateFormat("yyyy");
        this.sdfDate = new SimpleDateFormat("MM-dd");
        TimeZone timeZone = TimeZone.getTimeZone("GMT");

        this.sdfYear.setTimeZone(timeZone);
        this.sdfDate.setTimeZone(timeZone);

        this.initialized = true;
    }

    /**
     * name must not be null, because toUpperCase is called on it.
     */
    public OrreryRenderer(String name) {
        NAME = name.toUpperCase();
    }

    /**
     * An amt of 1 gives a zero move. The move grows with the camera's distance from the origin: at
     * distance 190 with amt 1.1, scrollDepth is 0.1 and the camera moves by (0, 0, 9.5).
     * getPosition is called outside the try, so the camera must already exist. Exceptions thrown
     * by move are swallowed.
     */
    public void zoom(float amt) {
        float scrollDepth = amt - 1.0f;
        Vector v = new Vector(0, 0, scrollDepth);
        Vector multV = v.multiplyBy(camera.getPosition().magnitude() / 2);
        try {
            if (scrollDepth > 0)
                camera.move(multV);
            else
                camera.move(multV);
        } catch (Exception e) {
        }
    }

    public void timeStep() {
        addTime(secondsPerTimeStep);
    }

    public void addTime(long seconds) {
        oClockTime += seconds;
    }

    /**
     * Converts degrees of Earth's orbital motion into seconds and truncates toward zero. For
     * example, 1 degree at 0.00001 degrees per second adds 100000 seconds, and a negative angle
     * moves the clock back. The call does nothing before the Sun exists.
     */
    public void addAngle(double angle) {
        if (theCenterOfTheKnownUniverse != null) {
            double orbitVelocityInDegreesPerSecond = theCenterOfTheKnownUniverse.getEarth().getOrbitVelocityInDegreesPerSecond();
            double seconds = angle / orbitVelocityInDegreesPerSecond;
            addTime((long) seconds);
        }
    }

    public void reset() {

    }

    public long getClockTime() {
        return oClockTime;
    }

    public void setClockTime(long _clockTime) {
        oClockTime = _clockTime;
    }

    public void setContext(Context _context) {
        context = _context;
    }

    public void overrideHUD(boolean _overrideHUD) {
        forceHUD = _overrideHUD;
    }

    public void overrideDate(boolean _overrideTime) {
        overrideTime = _overrideTime;
    }

    /**
     * Channels from 0 to 255 are scaled to 0..1; for example, 128 becomes about 0.502.
     */
    public void overrideBackground(int red, int green, int blue, int alpha) {
        backgroundOverride = true;
        backgroundRed = red / 255.0f;
        backgroundGreen = green / 255.0f;
        backgroundBlue = blue / 255.0f;
        backgroundAlpha = alpha / 255.0f;
    }

    public boolean isBackgroundOverride() {
        return backgroundOverride;
    }

    /**
     * The scene is built only on the first surface. Later surface re-creations keep the existing
     * objects.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearDepthf(1.0f);
        if (theCenterOfTheKnownUniverse == null) {
            initializeUniverse(gl);
        }
    }

    /**
     * These are scratch vectors. renderMoonPhase fills them every frame and hands them to
     * moonCamera through set().
     */
    private Vector moonCameraPosition = new Vector(0, 0, 0);
    private Vector moonCameraLook = new Vector(0, 0, 0);
    private Vector moonCameraUp = new Vector(0, 1, 0);
    private Vector moonCameraRight = new Vector(0, 0, 0);
    private Vector earthPosition = new Vector(0, 0, 0);
    Camera moonCamera = new Camera(moonCameraPosition, moonCameraLook, moonCameraUp, moonCameraRight);

    /**
     * Draws nothing until initializeUniverse has finished. The order is background, moon inset,
     * solar system, then HUD. Each pass sets up its own viewport and projection.
     */
    public synchronized void onDrawFrame(GL10 gl) {
        if (initialized) {
            if (theCenterOfTheKnownUniverse != null) {

                // A null colour means the application has no preference, so the current background
                // values are kept.
                if (null != CopernicanApplication.getBackgroundColor() && !isBackgroundOverride()) {
                    final int bColor = CopernicanApplication.getBackgroundColor();
                    backgroundRed = Color.red(bColor) / 255f;
                    backgroundGreen = Color.green(bColor) / 255f;
                    backgroundBlue = Color.blue(bColor) / 255f;
                    backgroundAlpha = Color.alpha(bColor) / 255f;
                }

                // The clock is pushed into the Sun before any pass draws, so Earth and Moon
                // positions match the HUD date.
                theCenterOfTheKnownUniverse.setClockTime(oClockTime);

                gl.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha);
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

                gl.glViewport(0, 0, width, height);
                renderBackground(gl);

                // render the moon
                int mWidth = width / 6;
                gl.glViewport(0, height-mWidth, mWidth, mWidth);
                gl.glLoadIdentity();
                renderMoonPhase(gl);
                // reset viewport to full screen
                gl.glViewport(0, 0, width, height);
                gl.glLoadIdentity();

                // render solar system
                render3D(gl, camera);
                boolean showHUD = forceHUD;
                if (showHUD) {
                    if (CopernicanApplication.getShowHUD() != null) {
                        showHUD = CopernicanApplication.getShowHUD();
                    }
                }
                if (showHUD) {
                    gl.glViewport(0, 0, width, height);
                    renderHUD(gl);
                }
                gl.glFlush();
            }
        }
    }

    /**
     * Used by renderMoonPhase. Without an application ambient colour, the buffer keeps its
     * previous values: either the start-up ambient or the last application colour.
     */
    public void lightingOrrery(GL10 gl, float x, float y, float z) {
        // set Ambient color
        if (null != CopernicanApplication.getAmbientColor()) {
            final int aColor = CopernicanApplication.getAmbientColor();
            final float redAmbient = Color.red(aColor) / 255f;
            final float greenAmbient = Color.green(aColor) / 255f;
            final float blueAmbient =  Color.blue(aColor) / 255f;
            final float alphaAmbient =  Color.alpha(aColor) / 255f;
            light0AmbientBuffer.put(0, redAmbient);
            light0AmbientBuffer.put(1, greenAmbient);
            light0AmbientBuffer.put(2, blueAmbient);
            light0AmbientBuffer.put(3, alphaAmbient);
            light0AmbientBuffer.position(0);
        }

        sunVectorBuffer.put(0, x);
        sunVectorBuffer.put(1, y);
        sunVectorBuffer.put(2, z);
        // A fourth component of 0 makes light 0 directional, shining from the direction (x, y, z)
        // rather than from a point. lightingOrrery(gl) puts back the point light at the origin.
        sunVectorBuffer.put(3, 0);
        sunVectorBuffer.position(0);

        gl.glEnable(GL10.GL_LIGHTING);

        // Turn on Light 0
        gl.glEnable(GL10.GL_LIGHT0);

        // GL transforms the light position by the modelview matrix current at this call. Since
        // renderMoonPhase has just loaded the identity, the direction is taken unchanged.
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, light0AmbientBuffer);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, light0DiffuseBuffer);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, sunVectorBuffer);

    }

    /**
     * Lights the orrery from a point light at the Sun, the origin. renderMoonPhase runs before
     * render3D every frame and leaves its direction in sunVectorBuffer, so the point is put back.
     */
    private void lightingOrrery(GL10 gl) {

        // set Ambient color
        if (null != CopernicanApplication.getAmbientColor()) {
            final int aColor = CopernicanApplication.getAmbientColor();
            final float redAmbient = Color.red(aColor) / 255f;
            final float greenAmbient = Color.green(aColor) / 255f;
            final float blueAmbient =  Color.blue(aColor) / 255f;
            final float alphaAmbient =  Color.alpha(aColor) / 255f;
            light0AmbientBuffer.put(0, redAmbient);
            light0AmbientBuffer.put(1, greenAmbient);
            light0AmbientBuffer.put(2, blueAmbient);
            light0AmbientBuffer.put(3, alphaAmbient);
            light0AmbientBuffer.position(0);
        }

        gl.glEnable(GL10.GL_LIGHTING);

        // Turn on Light 0
        gl.glEnable(GL10.GL_LIGHT0);

        // Set Light 0s ambience
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, light0AmbientBuffer);

        // Set light 0 diffuse
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, light0DiffuseBuffer);

        // Set light 0 position
        sunVectorBuffer.put(light0_position).position(0);
        // This runs after render3D's rotations and pan translation, so the point light moves with
        // the scene's origin, where the Sun is drawn.
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, sunVectorBuffer);

    }

    /**
     * Screen deltas are divided by 60; for example, a 120-pixel drag adds 2 units. render3D
     * translates by (xOffset, 0, yOffset), so vertical drags pan along z.
     */
    public void scroll(float dx, float dy) {
        xOffset += dx / 60.0f;
        yOffset += dy / 60.0f;
    }

    /**
     * Sets up depth, culling, blending and texturing, then builds a perspective projection that
     * includes the camera. Next come the modelview rotation, the pan and the point light, and
     * finally the zodiac, day ticks, Sun and day mark.
     */
    private void render3D(GL10 gl, Camera camera) {

        // ===========================================
        // enable depth testing
        gl.glEnable(GL10.GL_DEPTH_TEST);
        // set the type of depth test
        gl.glDepthFunc(GL10.GL_LEQUAL);
        // set really nice perspective calculations
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        // ==============================

        // =====================================================
        // enable cull facing
        gl.glEnable(GL10.GL_CULL_FACE);
        // what to cull
        gl.glCullFace(GL10.GL_BACK);
        // properties of the front face
        gl.glFrontFace(GL10.GL_CCW);
        // =====================================================
        gl.glEnable(GL10.GL_NORMALIZE);
        gl.glShadeModel(GL10.GL_SMOOTH);
        // ============================
        // Enable texturing and blending
        gl.glEnable(GL10.GL_BLEND);
        // Source-alpha blending lets textures with transparency show what lies behind them.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // where is texture found
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // ============================
        // Set up the kind of projection to use.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Set up the view frustrum.
        gl.glLoadIdentity();
        float ratio_w_h = (float) width / (float) height;
        // The field of view is 15 degrees. The near plane at 0.01 and far plane at 2e6 leave room
        // for the camera at distance 190 and for zooming out.
        GLU.gluPerspective(gl, 15.0f, ratio_w_h, 0.01f, 2e6f);

        // lookAt is applied while the projection matrix is current, so the view transform survives
        // the modelview reset below.
        camera.lookAt(gl);

        // ============================
        // Select the model matrix
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Restore orthonormal basis (entire rotation and translation package
        // reset)
        gl.glLoadIdentity();
        gl.glRotatef(yRotation, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(xRotation, 1.0f, 0.0f, 0.0f);
        // The pan is applied after the rotations, in the rotated x-z plane.
        gl.glTranslatef(xOffset, 0, yOffset);
        lightingOrrery(gl);

        // ==============================================================
        for (int n = 0; n < 12; n++) {
            zodiac[n].render();
        }
        // ==============================================================
        for (int dt = 0; dt < 365; dt++) {
            dayTick[dt].render();
        }
        theCenterOfTheKnownUniverse.render();
        // ==============================================================

        Date now = new Date(oClockTime * 1000);

        buildDateStringYear(yearBuffer, now);
        buildDateStringDate(dateBuffer, now);
        // The mark's angle is the negative of Earth's current angle, so it follows Earth's
        // position around the orbit.
        dayMark.setAngle(-theCenterOfTheKnownUniverse.getEarth().getCurrentAngle());
        dayMark.render(yearBuffer.toString(), dateBuffer.toString());
    }

    /**
     * Draws only the Moon into the square inset. The aspect ratio is 1 because the inset viewport
     * is square.
     */
    private void renderMoonPhase(GL10 gl) {
        // ===========================================
        // enable depth testing
        gl.glEnable(GL10.GL_DEPTH_TEST);
        // set the type of depth test
        gl.glDepthFunc(GL10.GL_LEQUAL);
        // set really nice perspective calculations
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        // ==============================

        // =====================================================
        // enable cull facing
        gl.glEnable(GL10.GL_CULL_FACE);
        // what to cull
        gl.glCullFace(GL10.GL_BACK);
        // properties of the front face
        gl.glFrontFace(GL10.GL_CCW);
        // =====================================================
        gl.glEnable(GL10.GL_NORMALIZE);
        gl.glShadeModel(GL10.GL_SMOOTH);
        // ============================
        // Enable texturing and blending
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // where is texture found
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // ============================
        // Set up the kind of projection to use.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Set up the view frustrum.
        gl.glLoadIdentity();
        float ratio_w_h = 1.0f;
        GLU.gluPerspective(gl, 15.0f, ratio_w_h, 0.01f, 2e6f);

        // camera settings for moon
        theCenterOfTheKnownUniverse.getEarth().calculateOrbitalPosition(earthPosition);
        // calculateOrbitalPosition writes into the vector it is given. The Moon's position becomes
        // the look vector, and the camera sits at -0.7 times that vector, on the same line through
        // the origin.
        theCenterOfTheKnownUniverse.getEarth().getMoon().calculateOrbitalPosition(moonCameraLook);
        moonCameraPosition = moonCameraLook.multiplyBy(-0.7);
        // The right vector is the look direction crossed with the fixed up vector (0, 1, 0).
        moonCameraRight = moonCameraLook.crossProduct(moonCameraUp);
        moonCamera.set(moonCameraPosition, moonCameraLook, moonCameraUp, moonCameraRight);
        moonCamera.lookAt(gl);

        // ============================
        // Select the model matrix
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Restore orthonormal basis (entire rotation and translation package
        // reset)
        gl.glLoadIdentity();
        // The directional light points along -earthPosition, the direction from Earth back to the
        // Sun at the origin. This lights the Moon as the Sun would, as seen from Earth.
        lightingOrrery(gl, (float)-earthPosition.x, (float)-earthPosition.y, (float)-earthPosition.z);
        // ==============================================================

        theCenterOfTheKnownUniverse.getEarth().getMoon().render();
    }

    /**
     * The stored size drives every viewport, orthographic projection, aspect ratio and tap test.
     */
    public void onSurfaceChanged(GL10 gl, int _width, int _height) {
        width = _width;
        height = _height;
        Texture.reset(gl);
        CopernicanApplication.resetDisplay();
    }

    public void resetTextures(GL10 gl) {
        Texture.reset(gl);
    }

    /**
     * The FloatBuffer holding the vertices of the rectangle.
     */
    private FloatBuffer stringVBuf;
    /**
     * The FloatBuffer holding the texture coordinates of the rectangle.
     */
    private FloatBuffer stringTBuf;
    /**
     * The ByteBuffer holding the indices of the rectangle triangle strip.
     */
    private ByteBuffer stringIBuf;

    /********* Lighting only *********/
    private FloatBuffer light0AmbientBuffer;
    private FloatBuffer light0DiffuseBuffer;
    private FloatBuffer sunVectorBuffer;

    /**
     * The orthographic projection has y running from 0 at the top. In portrait, the dimensions are
     * swapped, and the rectangle uses the swapped w and h. For example, at 1080×1920 the ortho
     * range is 1920×1080 and the rectangle covers all of it, so the picture fills the screen
     * either way.
     */
    void renderBackground(GL10 gl) {
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glDisable(GL10.GL_DEPTH_TEST);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        float w = width, h = height;
        if (width > height) {
            gl.glOrthof(0, width, height, 0, -100, 100);
        } else {
            w = height;
            h = width;
            gl.glOrthof(0, height, width, 0, -100, 100);
        }
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // * set the color of the stringlets
        gl.glColor4f(1.0f, 1.0f, 1.0f, 0.25f);
        renderRectangle(gl, 0, 0, 0, w, h, R.drawable.hubble, Texture.COMPRESSED);
    }

    /**
     * Draws in pixel coordinates with y running down from the top: the date text, a rotated day
     * mark, and the mute, sound-option and play/pause buttons.
     */
    void renderHUD(GL10 gl) {

        gl.glDisable(GL10.GL_LIGHTING);
        gl.glDisable(GL10.GL_DEPTH_TEST);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, width, height, 0, -100, 100);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        float fontRed = 0.6f;
        float fontGreen = 1f;
        float fontBlue = 0.6f;
        float fontAlpha = 0.75f;

        // * set the color of the stringlets
        if (null != CopernicanApplication.getFontColor()) {
            final int fColor = CopernicanApplication.getFontColor();
            fontRed = Color.red(fColor) / 255f;
            fontGreen = Color.green(fColor) / 255f;
            fontBlue = Color.blue(fColor) / 255f;
            fontAlpha = Color.alpha(fColor) / 255f;
        }

        gl.glColor4f(fontRed, fontGreen, fontBlue, fontAlpha);

        Date now = new Date(oClockTime * 1000);

        buildDateString(hudDateBuffer, now);

        String dateString = hudDateBuffer.toString();

        // The date is drawn at x = 101, one medium text height above the bottom edge.
        printString.printStringMedium(gl, 101.0f, (height) - CopernicanApplication.getTextMedium().floatValue(), dateString);

        // set the color of the stringlets
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        // The 32×96 day-mark image is translated to the bottom-left corner (0, height) and rotated
        // by -90 degrees about that corner.
        renderRectangle(gl, -90, 0, height, 32, 96, R.drawable.daymark, Texture.NORMAL);

        // For example, a width of 1080 gives 108-pixel buttons; the tap tests use the same value.
        muteSize = width / 10f;
        // set the color of the stringlets
        gl.glColor4f(fontRed, fontGreen, fontBlue, fontAlpha);

        // render mute button
        if (CopernicanApplication.getPlaySounds()) {
            // The mute button occupies the top-right square.
            renderRectangle(gl, 0, width-muteSize, 0, muteSize, muteSize, R.drawable.ic_audio_vol, Texture.NORMAL);
        } else {
            renderRectangle(gl, 0, width-muteSize, 0, muteSize, muteSize, R.drawable.ic_audio_vol_mute, Texture.NORMAL);
        }

        // render music / fx options
        if (showSoundOptions) {

            // music options
            renderRectangle(gl, 0, width-muteSize, muteSize, muteSize, muteSize, CopernicanApplication.getPlayMusic() ? R.drawable.musiccheckbox_checked: R.drawable.musiccheckbox, Texture.NORMAL);

            // fx options
            renderRectangle(gl, 0, width-muteSize, muteSize*2, muteSize, muteSize, CopernicanApplication.getPlayFX() ? R.drawable.fxcheckbox_checked: R.drawable.fxcheckbox, Texture.NORMAL);

        }

        // render play / pause button
        if (CopernicanApplication.getPlay()) {
            // The play/pause button occupies the bottom-right square.
            renderRectangle(gl, 0, width-muteSize, height-muteSize, muteSize, muteSize, R.drawable.ic_media_pause, Texture.NORMAL);
        } else {
            renderRectangle(gl, 0, width-muteSize, height-muteSize, muteSize, muteSize, R.drawable.ic_media_play, Texture.NORMAL);
        }

    }

    /**
     * Renders a textured rectangle.
     */
    private void renderRectangle(GL10 gl, float angle, float x, float y, float width, float height, int resId,
            int textureType) {
        // The texture is looked up by resource id and type on every call.
        int textureId = Texture.getTextureId(context, gl, resId, textureType);
        // bind the texture
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // ==================
        // set string VBBs
        // coordinates
        float xSize = width;
        float ySize = height;
        // Corners in the order (0,0), (0,h), (w,h), (w,0) match the texture coordinates and the
        // strip indices set up at start-up.
        float cv[] = { 0, 0, 0, ySize, xSize, ySize, xSize, 0 };
        stringVBuf.clear();
        stringVBuf.put(cv);
        stringVBuf.position(0);
        // =========================
        gl.glPushMatrix();

        // Translating before rotating makes the rectangle turn about its (x, y) corner; the angle
        // is in degrees about z.
        gl.glTranslatef(x, y, 0);
        gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
        // turn on vertex array
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // turn on tex coord array
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, stringVBuf);

        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, stringTBuf);
        // Four unsigned-byte indices from stringIBuf draw the quad as two triangles.
        gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_BYTE, stringIBuf);
        // turn off vertex array
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        // turn off tex coord array
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glPopMatrix();
    }

    /**
     * This FieldPosition is shared by the three date builders, and the field positions it returns
     * are not read.
     */
    FieldPosition fieldPosition = new FieldPosition(0);

    /**
     * The buffer is cleared first so that each frame replaces the text rather than appending to
     * it.
     */
    void buildDateString(StringBuffer buffer, Date now) {
        SimpleDateFormat sdf = CopernicanApplication.getSdfMain();

        buffer.setLength(0);
        sdf.format(now, buffer, fieldPosition);
    }

    void buildDateStringYear(StringBuffer buffer, Date now) {
        buffer.setLength(0);
        sdfYear.format(now, buffer, fieldPosition);
    }

    void buildDateStringDate(StringBuffer buffer, Date now) {
        buffer.setLength(0);
        sdfDate.format(now, buffer, fieldPosition);
    }

    private final String NAME;

    public void release() {

    }

    /**
     * Both bounds are inclusive and y is measured from the top, as in renderHUD. For example, with
     * width 1080 and muteSize 108, a tap hits when x is 972..1080 and y is 0..108.
     */
    public boolean isVolButtonTap(float x, float y) {
        boolean tap = false;
        if (x>=width-muteSize && x<=width) {
            if (y>=0 && y<=muteSize) {
                tap = true;
            }
        }
        return tap;
    }

    /**
     * The bottom-right square: for example, y from 1812 to 1920 when height is 1920 and muteSize
     * is 108.
     */
    public boolean isPlayButtonTap(float x, float y) {
        boolean tap = false;
        if (x>=width-muteSize && x<=width) {
            if (y>=height-muteSize && y<=height) {
                tap = true;
            }
        }
        return tap;
    }

    /**
     * Covers both option rows below the mute button, from y = muteSize to 3 × muteSize.
     */
    public boolean isSoundOptionsTap(float x, float y) {
        boolean tap = false;
        if (x>=width-muteSize && x<=width) {
            if (y>=muteSize && y<=muteSize*3) {
                tap = true;
            }
        }
        return tap;
    }

    /**
     * The music row. Its inclusive bound at 2 × muteSize is shared with the FX test, so a tap
     * exactly there matches both.
     */
    public boolean isSoundOptionsMusicTap(float x, float y) {
        boolean tap = false;
        if (x>=width-muteSize && x<=width) {
            if (y>=muteSize && y<=muteSize*2) {
                tap = true;
            }
        }
        return tap;
    }

    public boolean isSoundOptionsFXTap(float x, float y) {
        boolean tap = false;
        if (x>=width-muteSize && x<=width) {
            if (y>=muteSize*2 && y<=muteSize*3) {
                tap = true;
            }
        }
        return tap;
    }

    /**
     * renderHUD reads this flag, so the option rows appear from the next frame on.
     */
    public void showSoundOptions() {
        showSoundOptions = true;
    }

    public void hideSoundOptions() {
        showSoundOptions = false;
    }

}
