package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * A moon of a planet other than Earth. It spins about y at rotationalVelocity.y and is drawn
 * unlit, like Moon.
 */
class OtherMoon extends Sphere {

	private static String TAG = "OtherMoon";

	/**
	 * Not static: every moon has its own radius.
	 */
	private SphereQuad sqn1, sqn2, sqn3, sqn4;
	private int iterations = 4;

	public OtherMoon(Context _context, GL10 _gl, double _orbitRadius, double _startingOrbitAngle, Vector _attitude, double _orbitVelocityInDegreesPerSecond, Vector _rotationalVelocity, double _radius, long _clockTime) {
		super(_context, _gl, _orbitRadius, _startingOrbitAngle, _attitude, _orbitVelocityInDegreesPerSecond, _rotationalVelocity.y, 0.0, _radius, _clockTime, false);
		sqn1 = new SphereQuad(context, gl, R.drawable.greyish, Texture.NORMAL, SphereQuad.N1, iterations, radius);
		sqn2 = new SphereQuad(context, gl, R.drawable.greyish, Texture.NORMAL, SphereQuad.N2, iterations, radius);
		sqn3 = new SphereQuad(context, gl, R.drawable.greyish, Texture.NORMAL, SphereQuad.N3, iterations, radius);
		sqn4 = new SphereQuad(context, gl, R.drawable.greyish, Texture.NORMAL, SphereQuad.N4, iterations, radius);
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
