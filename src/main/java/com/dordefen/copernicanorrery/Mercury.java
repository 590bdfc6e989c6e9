package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

class Mercury extends Sphere {

	private static String TAG = "Mercury";

	/**
	 * Static, so every Mercury instance shares these sections, and the latest construction
	 * replaces them.
	 */
	private static SphereQuad sqn1, sqn2, sqn3, sqn4;
	private int iterations = 4;

	public Mercury(Context context, GL10 _gl, long _clockTime, double orbit) {
		super(context, _gl, orbit, 80.0, new Vector(0,0,0), degreesPerSecond(-87.9691), degreesPerSecond(58.646), 0.0, 0.4, _clockTime, true);
		sqn1 = new SphereQuad(context, gl, R.drawable.mercury_n1, Texture.COMPRESSED, SphereQuad.N1, iterations, radius);
		sqn2 = new SphereQuad(context, gl, R.drawable.mercury_n2, Texture.COMPRESSED, SphereQuad.N2, iterations, radius);
		sqn3 = new SphereQuad(context, gl, R.drawable.mercury_n3, Texture.COMPRESSED, SphereQuad.N3, iterations, radius);
		sqn4 = new SphereQuad(context, gl, R.drawable.mercury_n4, Texture.COMPRESSED, SphereQuad.N4, iterations, radius);
	}

	@Override
	public void render() {
		// The sections are drawn after this call, in order from N1 to N4.
		super.render();
		sqn1.render();
		sqn2.render();
		sqn3.render();
		sqn4.render();
	}
}
