package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

class Jupiter extends Sphere {

	private static String TAG = "Jupiter";

	/**
	 * Static, so all Jupiter instances share these sections, and the most recently constructed one
	 * supplies them.
	 */
	private static SphereQuad sqn1, sqn2, sqn3, sqn4;
	private int iterations = 4;

	public Jupiter(Context context, GL10 _gl, long _clockTime, double orbit) {
		super(context, _gl, orbit, 300.0, new Vector(0, 0, 0), degreesPerSecond(-4332.59), degreesPerSecond(0.4135416666666667), 0.0, 2.0, _clockTime, true);

		sqn1 = new SphereQuad(context, gl, R.drawable.jupiter_n1, Texture.COMPRESSED, SphereQuad.N1, iterations, radius);
		sqn2 = new SphereQuad(context, gl, R.drawable.jupiter_n2, Texture.COMPRESSED, SphereQuad.N2, iterations, radius);
		sqn3 = new SphereQuad(context, gl, R.drawable.jupiter_n3, Texture.COMPRESSED, SphereQuad.N3, iterations, radius);
		sqn4 = new SphereQuad(context, gl, R.drawable.jupiter_n4, Texture.COMPRESSED, SphereQuad.N4, iterations, radius);

		// Every attitude and rotational-velocity vector below is zero, so the four moons differ
		// only in orbit radius, orbit rate and size.
		Vector ioAttitude = new Vector(0, 0, 0);
		Vector ioRotationalVelocity = new Vector(0, 0, 0);

		Vector europaAttitude = new Vector(0, 0, 0);
		Vector europaRotationalVelocity = new Vector(0, 0, 0);

		Vector ganemedeAttitude = new Vector(0, 0, 0);
		Vector ganemedeRotationalVelocity = new Vector(0, 0, 0);

		Vector callistoAttitude = new Vector(0, 0, 0);
		Vector callistoRotationalVelocity = new Vector(0, 0, 0);

		// Orbit radii step outward by 0.2 from the planet's radius field, running from radius+0.2
		// to radius+0.8. Each orbit rate is negated, matching the sign of the planet's own orbit
		// rate.
		addChild (new OtherMoon(context, gl, (radius + 0.2), 0.0, europaAttitude, -degreesPerSecond(1.77), europaRotationalVelocity, 0.12, clockTime));
		addChild (new OtherMoon(context, gl, (radius + 0.4), 0.0, ioAttitude, -degreesPerSecond(3.55), ioRotationalVelocity, 0.12, clockTime));
		addChild (new OtherMoon(context, gl, (radius + 0.6), 0.0, ganemedeAttitude, -degreesPerSecond(7.15), ganemedeRotationalVelocity, 0.16, clockTime));
		addChild (new OtherMoon(context, gl, (radius + 0.8), 0.0, callistoAttitude, -degreesPerSecond(16.69), callistoRotationalVelocity, 0.16, clockTime));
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
