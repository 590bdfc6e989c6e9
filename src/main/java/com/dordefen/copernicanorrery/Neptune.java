package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

class Neptune extends Sphere {

	private static String TAG = "Neptune";

	/**
	 * Static, so all Neptune instances share these sections, and each construction replaces them.
	 */
	private static SphereQuad sqn1, sqn2, sqn3, sqn4;
	private int iterations = 4;

	public Neptune(Context context, GL10 _gl, long _clockTime, double orbit) {
		super(context, _gl, orbit, 40.0, new Vector(0, 0, 0), degreesPerSecond(-60190.03), degreesPerSecond(0.6713), 0.0, 1.2, _clockTime, true);
		sqn1 = new SphereQuad(context, gl, R.drawable.neptune_n1, Texture.COMPRESSED, SphereQuad.N1, iterations, radius);
		sqn2 = new SphereQuad(context, gl, R.drawable.neptune_n2, Texture.COMPRESSED, SphereQuad.N2, iterations, radius);
		sqn3 = new SphereQuad(context, gl, R.drawable.neptune_n3, Texture.COMPRESSED, SphereQuad.N3, iterations, radius);
		sqn4 = new SphereQuad(context, gl, R.drawable.neptune_n4, Texture.COMPRESSED, SphereQuad.N4, iterations, radius);

		// All three moons get zero attitude vectors and zero rotational-velocity vectors.
		Vector proteusAttitude = new Vector(0, 0, 0);
		Vector proteusRotationalVelocity = new Vector(0, 0, 0);

		Vector tritonAttitude = new Vector(0, 0, 0);
		Vector tritonRotationalVelocity = new Vector(0, 0, 0);

		Vector nereidAttitude = new Vector(0, 0, 0);
		Vector nereidRotationalVelocity = new Vector(0, 0, 0);
		// The orbit radii are radius+0.2, +0.4 and +0.8, leaving the +0.6 ring empty.
		addChild (new OtherMoon(context, gl, (radius + 0.2), 0.0, proteusAttitude, -degreesPerSecond(1.122), proteusRotationalVelocity, 0.10, clockTime));
		// This orbit rate is positive while its two siblings' rates are negated, so this moon goes
		// round in the opposite direction.
		addChild (new OtherMoon(context, gl, (radius + 0.4), 0.0, tritonAttitude, degreesPerSecond(5.877), tritonRotationalVelocity, 0.26, clockTime));
		addChild (new OtherMoon(context, gl, (radius + 0.8), 0.0, nereidAttitude, -degreesPerSecond(360.13), nereidRotationalVelocity, 0.10, clockTime));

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
