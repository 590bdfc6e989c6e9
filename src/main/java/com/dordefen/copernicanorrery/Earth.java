/*
 * Builds the Earth body as a Sphere with a tilted attitude vector, four textured SphereQuad
 * sections made at the inherited radius, and one Moon added as a child. render runs the inherited
 * sphere step first and then draws the four sections, and getMoon returns the child it kept.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

class Earth extends Sphere {

	private static String TAG = "Earth";

	/**
	 * Static, so every Earth instance shares these four sections, and each new construction
	 * replaces them.
	 */
	private static SphereQuad sqn1, sqn2, sqn3, sqn4;
	private int iterations = 4;
	private Moon moon;

	public Earth(Context context, GL10 _gl, long _clockTime, double orbit) {
		super(context, _gl, orbit, 335.0, new Vector(23.5, 0, 0), degreesPerSecond(-365.256363), degreesPerSecond(1.0), 114.02464, 1.4, _clockTime, true);
		sqn1 = new SphereQuad(context, gl, R.drawable.earth_n1, Texture.COMPRESSED, SphereQuad.N1, iterations, radius);
		sqn2 = new SphereQuad(context, gl, R.drawable.earth_n2, Texture.COMPRESSED, SphereQuad.N2, iterations, radius);
		sqn3 = new SphereQuad(context, gl, R.drawable.earth_n3, Texture.COMPRESSED, SphereQuad.N3, iterations, radius);
		sqn4 = new SphereQuad(context, gl, R.drawable.earth_n4, Texture.COMPRESSED, SphereQuad.N4, iterations, radius);
		Vector moonAttitude = new Vector(0.0, 0.0, 0.0);
		// The orbit and spin rates share the 27.321582 magnitude with opposite signs. The negative
		// orbit radius uses the radius field that super has already set.
		moon = new Moon(context, gl, (-radius - .5), 115.0, moonAttitude, -degreesPerSecond(27.321582), degreesPerSecond(27.321582), -25.0, .3, clockTime);
		addChild (moon);
	}

	@Override
	public void render() {
		super.render();
		sqn1.render();
		sqn2.render();
		sqn3.render();
		sqn4.render();
	}

	public Moon getMoon() {
		return moon;
	}
}
