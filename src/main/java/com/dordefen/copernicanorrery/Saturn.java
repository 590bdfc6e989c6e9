/*
 * Builds Saturn as a lit, orbiting Sphere with tilt, spin, a ring disc and seven small moons, and
 * draws it. The constructor hands its orbit radius and motion to Sphere, then creates four
 * textured sphere quadrants and the ring disc sized from the radius Sphere has just set, and adds
 * the moons as children. render lets Sphere apply the orbital, tilt and spin transforms first, so
 * the quadrants and rings are drawn in that moved frame.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

//############################################################################
class Saturn extends Sphere {
    private static String TAG="Saturn";
    /**
     * Static, so these meshes are shared by every Saturn object and the newest constructor's
     * meshes replace earlier ones.
     */
    private static SphereQuad sqn1;
    private static SphereQuad sqn2;
    private static SphereQuad sqn3;
    private static SphereQuad sqn4;
    private static   Disc      rings;
        
    private int   iterations=4; // smoothness //
    //========================================================================   
    public Saturn(Context _context, GL10 _gl, long _clockTime, double orbit) {
        // Fixed values here: starting orbit angle 145, tilt 26.73 about X, starting rotation 0,
        // radius 1.7, lighting on; only the orbit radius comes from the caller, and Sun passes it
        // negative.
        super(_context, _gl, orbit, 145, new Vector(26.73,0,0)/*axial tilt*/, degreesPerSecond(-10759.22), degreesPerSecond(0.4404166666666667), 0.0f, 1.7000, _clockTime, true);
        
        // Runs after super, so this.radius already holds 1.7; each quadrant spans a quarter turn
        // of longitude and is scaled to that radius when drawn.
        sqn1=new SphereQuad(_context, _gl, R.drawable.saturn_n1,    Texture.COMPRESSED, SphereQuad.N1, iterations, this.radius);
        sqn2=new SphereQuad(_context, _gl, R.drawable.saturn_n2,    Texture.COMPRESSED, SphereQuad.N2, iterations, this.radius);
        sqn3=new SphereQuad(_context, _gl, R.drawable.saturn_n3,    Texture.COMPRESSED, SphereQuad.N3, iterations, this.radius);
        sqn4=new SphereQuad(_context, _gl, R.drawable.saturn_n4,    Texture.COMPRESSED, SphereQuad.N4, iterations, this.radius);
        // Disc gets twice the planet radius and the planet radius, so the rings scale with the
        // body.
        rings=new Disc(_context, _gl, this.radius*2 ,this.radius, R.drawable.saturnrings, Texture.NORMAL);

        // moons of Saturn
        Vector ax=new Vector(0,0,0);
        // ax and rv are single Vector objects handed to all seven moons, so a change to either
        // through one moon is seen by all of them.
        Vector rv=new Vector(0,0,0);
        // Moon orbits start at twice the radius plus 0.20 and step out by 0.20: with radius 1.7
        // they run from 3.60 to 4.80. Each orbital rate is negated.
        addChild(new OtherMoon(_context, _gl, this.radius*2+0.20/*orbit*/, 0.0, ax, -degreesPerSecond(0.9), rv, 0.10, clockTime));
        addChild(new OtherMoon(_context, _gl, this.radius*2+0.40/*orbit*/, 0.0, ax, -degreesPerSecond(1.4), rv, 0.10, clockTime));
        addChild(new OtherMoon(_context, _gl, this.radius*2+0.60/*orbit*/, 0.0, ax, -degreesPerSecond(1.9), rv, 0.10, clockTime));
        addChild(new OtherMoon(_context, _gl, this.radius*2+0.80/*orbit*/, 0.0, ax, -degreesPerSecond(2.7), rv, 0.10, clockTime));
        addChild(new OtherMoon(_context, _gl, this.radius*2+1.00/*orbit*/, 0.0, ax, -degreesPerSecond(4.5), rv, 0.10, clockTime));
        addChild(new OtherMoon(_context, _gl, this.radius*2+1.20/*orbit*/, 0.0, ax, -degreesPerSecond(16.0), rv, 0.16, clockTime));
        addChild(new OtherMoon(_context, _gl, this.radius*2+1.40/*orbit*/, 0.0, ax, -degreesPerSecond(79.0), rv, 0.11, clockTime));
    }
    //========================================================================   
    @Override
    public void render() {
        // Must come first: it leaves the orbit, tilt and spin transforms on the matrix that the
        // quadrants and rings below are drawn under.
        super.render();
            sqn1.render();
            sqn2.render();
            sqn3.render();
            sqn4.render();
            rings.render();
    }   
    //========================================================================   
}
//############################################################################
