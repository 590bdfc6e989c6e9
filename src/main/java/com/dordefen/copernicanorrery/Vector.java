package com.dordefen.copernicanorrery;

/**
 * A 3D vector of doubles. add, subtract, multiplyBy and crossProduct return new vectors and leave
 * this one unchanged; set and normalize change it in place.
 */
class Vector {
	public double x, y, z;

	public Vector(double _x, double _y, double _z) {
		x = _x;
		y = _y;
		z = _z;
	}

	public Vector(Vector v) {
		this(v.x, v.y, v.z);
	}

	public void set(Vector v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}

	public double magnitude() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * A zero-length vector gives NaN in every component.
	 */
	public void normalize() {
		double length = magnitude();
		x /= length;
		y /= length;
		z /= length;
	}

	public Vector add(Vector v) {
		return new Vector(x + v.x, y + v.y, z + v.z);
	}

	public Vector subtract(Vector v) {
		return new Vector(x - v.x, y - v.y, z - v.z);
	}

	public Vector multiplyBy(double factor) {
		return new Vector(x * factor, y * factor, z * factor);
	}

	// right-handed: this × v
	public Vector crossProduct(Vector v) {
		return new Vector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}
}
