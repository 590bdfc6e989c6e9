/*
 * Builds the Sun as the unlit root Sphere of the orrery and attaches the rest of the scene to it
 * as children: a star background, eight planets and seven asteroid belt rings. Each child's orbit
 * radius is the Sun's radius plus a fixed distance, negated; Sphere takes the absolute value when
 * drawing the orbit band. render draws the Sun through Sphere and then its four textured quadrants
 * with lighting off, and getEarth returns the Earth child built here.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

//############################################################################
class Sun extends Sphere {
    private static String TAG="Sun";
    /**
     * Static, so shared by every Sun object; each construction replaces them.
     */
    private static SphereQuad sqn1;
    private static SphereQuad sqn2;
    private static SphereQuad sqn3;
    private static SphereQuad sqn4;
    private int   iterations=4; /*for smoothness*/
    /**
     * Kept apart from the child list so callers can reach the Earth through getEarth.
     */
    private     Earth   earth;
    
    //========================================================================   
    public Sun(Context context, GL10 _gl, double _orbitRadius, double _startingOrbitAngle
        , Vector attitude/*axial tilt*/, double _orbitVelocityInDegreesPerSecond
        , double _rotationalVelocity, double _startingRotationAngle
        , double radius, long _clockTime) {
        // Lighting is false, so Sphere.render does not call lightingOrrery for the Sun.
        super(context, _gl, _orbitRadius, _startingOrbitAngle, attitude, _orbitVelocityInDegreesPerSecond, _rotationalVelocity, _startingRotationAngle, radius, _clockTime, /*Lighting*/false);
        
        // Runs after super, so this.radius already holds the radius passed in and each quadrant is
        // scaled to it.
        sqn1=new SphereQuad(context, gl, R.drawable.sun_n1,    Texture.COMPRESSED, SphereQuad.N1, iterations, this.radius);
        sqn2=new SphereQuad(context, gl, R.drawable.sun_n2,    Texture.COMPRESSED, SphereQuad.N2, iterations, this.radius);
        sqn3=new SphereQuad(context, gl, R.drawable.sun_n3,    Texture.COMPRESSED, SphereQuad.N3, iterations, this.radius);
        sqn4=new SphereQuad(context, gl, R.drawable.sun_n4,    Texture.COMPRESSED, SphereQuad.N4, iterations, this.radius);

        // Added before any planet.
        addChild(new MilkyWay(context, _gl, 25.0, 160.0, 0.0/*startingAngle*/, _clockTime));
        
        /*Planets*/
        addChild(new Mercury(context, _gl, _clockTime, -(this.radius + 0.65)));
        addChild(new Venus(context, _gl, _clockTime, -(this.radius + 1.5)));
        this.earth=new Earth(context, _gl, _clockTime, -(this.radius + 3.5) );addChild(this.earth);
        addChild(new Mars(context, _gl, _clockTime   , -(this.radius + 6.00)));
        /*asteroid belt*/
        addChild(new AsteroidBelt(context, _gl,   -(this.radius + 8.00), 0     , degreesPerSecond(1853.266), _clockTime));
        addChild(new AsteroidBelt(context, _gl,   -(this.radius + 8.50), 45.01 , degreesPerSecond(2181.023), _clockTime));
        addChild(new AsteroidBelt(context, _gl,   -(this.radius + 8.75), 67.01 , degreesPerSecond(2340.023), _clockTime));
        addChild(new AsteroidBelt(context, _gl,   -(this.radius + 9.00), 90     , degreesPerSecond(2509.78),  _clockTime));
        addChild(new AsteroidBelt(context, _gl,   -(this.radius + 9.25), 112    , degreesPerSecond(2735.78),  _clockTime));
        addChild(new AsteroidBelt(context, _gl,   -(this.radius + 9.50), 135    , degreesPerSecond(2965.482), _clockTime));
        addChild(new AsteroidBelt(context, _gl,   -(this.radius +10.50), 180    , degreesPerSecond(3421.185), _clockTime));

        addChild(new Jupiter(context, _gl, _clockTime, -(this.radius + 11.00) ));
        addChild(new Saturn(context, _gl, _clockTime, -(this.radius + 14.00) ));
        addChild(new Uranus(context, _gl, _clockTime, -(this.radius + 17.00) ));
        addChild(new Neptune(context, _gl, _clockTime, -(this.radius + 20.00) ));
    }
    //========================================================================   
    @Override
    public void render() {
        super.render();/*render sun*/
       
        // Lighting is off only around the four quadrants and turned back on afterwards, so later
        // drawing finds it enabled again.
        gl.glDisable(GL10.GL_LIGHTING);
            sqn1.render();
            sqn2.render();
            sqn3.render();
            sqn4.render();
        gl.glEnable(GL10.GL_LIGHTING);
    }
    //========================================================================   
    public Earth getEarth() {return this.earth;}
    //========================================================================   
}
//############################################################################
