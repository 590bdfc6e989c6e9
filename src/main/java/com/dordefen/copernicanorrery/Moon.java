package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

class Moon extends Sphere {

	private static String TAG = "Moon";

	/**
	 * Static, so all Moon instances share these sections, and each construction replaces them.
	 */
	private static SphereQuad sqn1, sqn2, sqn3, sqn4;
	private int iterations = 4;

	public Moon(Context _context, GL10 _gl, double _orbitRadius, double _startingOrbitAngle, Vector _attitude, double _orbitVelocityInDegreesPerSecond, double _rotationalVelocity, double _startingRotationAngle, double _radius, long _clockTime) {
		// The trailing false is the only argument not taken from the caller, where each planet
		// here passes true.
		super(_context, _gl, _orbitRadius, _startingOrbitAngle, _attitude, _orbitVelocityInDegreesPerSecond, _rotationalVelocity, _startingRotationAngle, _radius, _clockTime, false);
		sqn1 = new SphereQuad(context, gl, R.drawable.moon_n1s, Texture.COMPRESSED, SphereQuad.N1, iterations, radius);
		sqn2 = new SphereQuad(context, gl, R.drawable.moon_n2s, Texture.COMPRESSED, SphereQuad.N2, iterations, radius);
		sqn3 = new SphereQuad(context, gl, R.drawable.moon_n3s, Texture.COMPRESSED, SphereQuad.N3, iterations, radius);
		sqn4 = new SphereQuad(context, gl, R.drawable.moon_n4s, Texture.COMPRESSED, SphereQuad.N4, iterations, radius);
	}

	@Override
	public void render() {
		super.render();
		sqn1.render();
		sqn2.render();
		sqn3.render();
		sqn4.render();
	}
}
