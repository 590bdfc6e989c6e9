package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * The orbit ring that every Sphere draws: a Disc with the orbit texture.
 */
public class OrbitTextured extends Disc {

	public OrbitTextured(Context _context, GL10 _gl, double _outerRadius, double _innerRadius) {
		super(_context, _gl, _outerRadius, _innerRadius, R.drawable.orbit, Texture.NORMAL);
	}
}
