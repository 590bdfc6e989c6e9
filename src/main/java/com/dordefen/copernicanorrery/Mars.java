package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

class Mars extends Sphere {

	private static String TAG = "Mars";

	/**
	 * Static, so these sections are shared by all Mars instances and overwritten by each
	 * construction.
	 */
	private static SphereQuad sqn1, sqn2, sqn3, sqn4;
	private int iterations = 4;

	public Mars(Context context, GL10 _gl, long _clockTime, double orbit) {
		super(context, _gl, orbit, 85.0, new Vector(0, 0, 0), degreesPerSecond(-686.971), degreesPerSecond(1.025957), 0.0, 1.0, _clockTime, true);
		sqn1 = new SphereQuad(context, gl, R.drawable.mars_n1, Texture.COMPRESSED, SphereQuad.N1, iterations, radius);
		sqn2 = new SphereQuad(context, gl, R.drawable.mars_n2, Texture.COMPRESSED, SphereQuad.N2, iterations, radius);
		sqn3 = new SphereQuad(context, gl, R.drawable.mars_n3, Texture.COMPRESSED, SphereQuad.N3, iterations, radius);
		sqn4 = new SphereQuad(context, gl, R.drawable.mars_n4, Texture.COMPRESSED, SphereQuad.N4, iterations, radius);

		Vector phobosAttitude = new Vector(0, 0, 0);
		// Unlike the zero vectors given to the other planets' moons, this carries a y rate equal
		// to the moon's own period value, with the orbit rate below passed negated:
		// degreesPerSecond(0.31891023) here against -degreesPerSecond(0.31891023).
		Vector phobosRotationalVelocity = new Vector(0, degreesPerSecond(0.31891023), 0);

		Vector deimosAttitude = new Vector(0, 0, 0);
		Vector deimosRotationalVelocity = new Vector(0, degreesPerSecond(1.26244), 0);
		// The two moons sit 0.2 and 0.4 beyond the planet's radius field.
		addChild (new OtherMoon(context, gl, (radius + 0.2), 0.0, phobosAttitude, -degreesPerSecond(0.31891023), phobosRotationalVelocity, 0.13, clockTime));
		addChild (new OtherMoon(context, gl, (radius + 0.4), 0.0, deimosAttitude, -degreesPerSecond(1.26244), deimosRotationalVelocity, 0.10, clockTime));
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
