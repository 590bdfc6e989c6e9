/*
 * Builds the Uranus body: after the Sphere superclass constructor runs with fixed arguments, it
 * creates four compressed-texture SphereQuad sections and attaches six OtherMoon children, and
 * render draws the superclass part first and then the four sections. The quads sit in static
 * fields, so they are shared by all Uranus objects and each construction replaces them.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

class Uranus extends Sphere {
    private static String TAG = "Uranus";
    private static SphereQuad sqn1; 
    private static SphereQuad sqn2;
    private static SphereQuad sqn3;
    private static SphereQuad sqn4;
    /**
     * Passed to every SphereQuad; the constructor reads it after super returns, by which point
     * field initializers have run.
     */
    private int iterations = 4;
    public Uranus(Context context, GL10 _gl, long _clockTime, double orbit) {
        super(context, _gl,
                orbit,
                355.0,
                new Vector(0, 0, 0),
                degreesPerSecond(-30799.095),
                degreesPerSecond(0.71833),
                0.0,
                1.2,
                _clockTime,
                true
                );
        // gl and radius are inherited fields, read here only after the super constructor has run;
        // each quad uses its own resource and its own N1 to N4 selector.
        sqn1 = new SphereQuad(context, gl, R.drawable.uranus_n1, Texture.COMPRESSED, SphereQuad.N1, iterations, radius);
        sqn2 = new SphereQuad(context, gl, R.drawable.uranus_n2, Texture.COMPRESSED, SphereQuad.N2, iterations, radius);
        sqn3 = new SphereQuad(context, gl, R.drawable.uranus_n3, Texture.COMPRESSED, SphereQuad.N3, iterations, radius);
        sqn4 = new SphereQuad(context, gl, R.drawable.uranus_n4, Texture.COMPRESSED, SphereQuad.N4, iterations, radius);

        // add some moons
        // Every moon starts with zero attitude and zero rotational velocity.
        Vector puckAttitude = new Vector(0, 0, 0);
        Vector puckRotationalVelocity = new Vector(0, 0, 0);
        Vector mirandaAttitude = new Vector(0, 0, 0);
        Vector mirandaRotationalVelocity = new Vector(0, 0, 0);
        Vector arielAttitude = new Vector(0, 0, 0);
        Vector arielRotationalVelocity = new Vector(0, 0, 0);
        Vector umbrielAttitude = new Vector(0, 0, 0);
        Vector umbrielRotationalVelocity = new Vector(0, 0, 0);
        Vector titaniaAttitude = new Vector(0, 0, 0);
        Vector titaniaRotationalVelocity = new Vector(0, 0, 0);
        Vector oberonAttitude = new Vector(0, 0, 0);
        Vector oberonRotationalVelocity = new Vector(0, 0, 0);

        // Moons are placed from radius plus 0.2 up to radius plus 1.2 in steps of 0.2, each with
        // its own fresh Vector objects and a negated degreesPerSecond value.
        addChild(new OtherMoon(context, gl, radius + 0.2, 0.0, puckAttitude, -degreesPerSecond(0.761833),
                puckRotationalVelocity, 0.1, clockTime));
        addChild(new OtherMoon(context, gl, radius + 0.4, 0.0, mirandaAttitude, -degreesPerSecond(1.413479),
                mirandaRotationalVelocity, 0.1, clockTime));
        addChild(new OtherMoon(context, gl, radius + 0.6, 0.0, arielAttitude, -degreesPerSecond(2.520379),
                arielRotationalVelocity, 0.15, clockTime));
        addChild(new OtherMoon(context, gl, radius + 0.8, 0.0, umbrielAttitude, -degreesPerSecond(4.144177),
                umbrielRotationalVelocity, 0.15, clockTime));
        addChild(new OtherMoon(context, gl, radius + 1.0, 0.0, titaniaAttitude, -degreesPerSecond(8.705872),
                titaniaRotationalVelocity, 0.18, clockTime));
        addChild(new OtherMoon(context, gl, radius + 1.2, 0.0, oberonAttitude, -degreesPerSecond(13.463239),
                oberonRotationalVelocity, 0.18, clockTime));
    }  
    @Override
    public void render() {
        // Superclass rendering comes first, then the quads in N1 to N4 order.
        super.render();
        sqn1.render();
        sqn2.render();
        sqn3.render();
        sqn4.render();
    }
}
