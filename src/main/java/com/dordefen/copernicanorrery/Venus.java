/*
 * Builds the Venus body like Uranus: fixed superclass arguments and four compressed SphereQuad
 * sections held in static fields shared across Venus objects, but no moons; render draws the
 * superclass part before the sections.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

class Venus extends Sphere {
    private static String TAG = "Venus";
    private static SphereQuad sqn1; 
    private static SphereQuad sqn2;
    private static SphereQuad sqn3;
    private static SphereQuad sqn4;
    private int iterations = 4;
    public Venus(Context context, GL10 _gl, long _clockTime, double orbit) {
        super(context, _gl,
                orbit,
                255.0,
                new Vector(0, 0, 0),
                degreesPerSecond(-224.698),
                degreesPerSecond(-243.0185),
                0.0,
                0.5,
                _clockTime, 
                true
                );


        // Each quad reads the inherited gl and radius, after super returns.
        sqn1 = new SphereQuad(context, gl, R.drawable.venus_n1, Texture.COMPRESSED, SphereQuad.N1, iterations, radius);
        sqn2 = new SphereQuad(context, gl, R.drawable.venus_n2, Texture.COMPRESSED, SphereQuad.N2, iterations, radius);
        sqn3 = new SphereQuad(context, gl, R.drawable.venus_n3, Texture.COMPRESSED, SphereQuad.N3, iterations, radius);
        sqn4 = new SphereQuad(context, gl, R.drawable.venus_n4, Texture.COMPRESSED, SphereQuad.N4, iterations, radius);
    }  
    @Override
    public void render() {
        super.render();
        // Sections draw after super.render, in N1 to N4 order.
        sqn1.render();
        sqn2.render();
        sqn3.render();
        sqn4.render();
    }
}
