/*
 * Serves as the base for a rendered body, holding orbit and spin parameters, a clock in seconds,
 * an attitude vector and a growing array of child bodies. Angles and positions are computed from
 * the seconds elapsed since a fixed zero time set in the constructor. setClockTime pushes a new
 * time down the child tree, and render draws each child inside its own matrix push/pop.
 * Normalizing and cross-product helpers work on plain arrays or on arrays packing three values per
 * point.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

class Body {
	/**
	 * Seconds in one hour; TimeUnitSquared is therefore 12,960,000.
	 */
	static public final double TimeUnit = 3600.0; // measured in hours
	static public final double TimeUnitSquared = TimeUnit * TimeUnit;
	/**
	 * Gravitational constant in SI units.
	 */
	static public final double G = 6.67e-11;
	static public final double EPSILON = 1e-8;
	protected Context context;
	protected GL10 gl;
	protected double radius;
	protected double orbitRadius;
	protected double mass;
	protected double orbitVelocityInDegreesPerSecond;
	protected double rotationalVelocity;	
	/**
	 * Set by calculateOrbitalPosition; getCurrentAngle returns the value from the last such call,
	 * or 0 before any call.
	 */
	protected double currentAngle;
	protected double startingOrbitAngle;
	protected double startingRotationAngle;
	/**
	 * Seconds, the same unit as zuluTime, since the two are subtracted and then multiplied by
	 * per-second rates.
	 */
	protected long clockTime;
	protected long zuluTime; // the time when angular offset is zero
	protected Vector attitude;
	protected Integer id;
	protected String textureFileName = null; // fully qualified texture file
												// name
	protected int type; // body-dependent type code
	/**
	 * Null until the first addChild; every child is clocked and rendered through this body.
	 */
	protected Body [] children;

	public Body(Context _context, GL10 _gl, double _orbitRadius,
			double _startingOrbitAngle, Vector _attitude,
			double _orbitVelocityInDegreesPerSecond,
			double _rotationalVelocity, double _startingRotationAngle,
			double _radius,long _clockTime) {
		context = _context;
		gl = _gl;
		orbitRadius = _orbitRadius;
		startingOrbitAngle = _startingOrbitAngle;
		orbitVelocityInDegreesPerSecond = _orbitVelocityInDegreesPerSecond;
		attitude = new Vector(_attitude);
		rotationalVelocity = _rotationalVelocity;
		startingRotationAngle = _startingRotationAngle;
		radius = _radius;
		clockTime = _clockTime;
		// define the 0-degree point in time on 10/17/2012 (UTC)
		Calendar cal = UTCCalendar.getCal();
		// The Calendar MONTH field is zero-based.
		cal.set(Calendar.YEAR, 2012);
		cal.set(Calendar.MONTH, 9);
		cal.set(Calendar.DAY_OF_MONTH, 17);
		cal.set(Calendar.HOUR_OF_DAY, 12);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Dividing milliseconds by 1000 gives whole seconds, matching clockTime.
		zuluTime = cal.getTimeInMillis() / 1000l;
	}

	public void calculateOrbitalPosition(Vector offset) {
		// The angle in degrees grows linearly with elapsed seconds, and the point lies on a circle
		// in the x-z plane; for example, radius 10 at 90 degrees gives about (0, 0, 10). The
		// result is written into the caller's vector.
		currentAngle = (clockTime - zuluTime)
				* orbitVelocityInDegreesPerSecond
				+ startingOrbitAngle;
		double angleRadians = Math.toRadians(currentAngle);
		offset.x = orbitRadius * Math.cos(angleRadians);
		offset.y = 0.0;
		offset.z = orbitRadius * Math.sin(angleRadians);
	}

	public long getClockTime() {
		return clockTime;
	}

	/**
	 * The recursive call carries the new time to every descendant, not just direct children.
	 */
	public void setClockTime(long _clockTime) {
		clockTime = _clockTime;
		if (children != null)
			for (int n = 0; n < children.length; n++)
				children[n].setClockTime(clockTime);
	}

	public Vector getAttitude() {
		// Returns the body's own vector, so a caller that changes it changes this body's attitude.
		return attitude;
	}

	public void setAttitude(Vector _attitude) {
		attitude.set(_attitude);
	}

	public void setMass(double _mass) {
		mass = _mass;
	}

	public double getMass() {
		return mass;
	}

	public void setRadius(double _radius) {
		radius = _radius;
	}

	public double getRadius() {
		return radius;
	}

	public Integer getId() {
		return id;
	}

	public double getCurrentAngle() {
		return currentAngle;
	}

	public int getType() {
		return type;
	}

	public void rotate(Vector _attitude) {
		attitude.add(_attitude);
	}

	/**
	 * Divides each of the three components by the vector's length. A zero vector gives 0/0, so its
	 * components become NaN.
	 */
	public void normalize(float[] v) {
		double lengthSquared = v[0] * v[0] + v[1] * v[1] + v[2] * v[2];
		double length = Math.sqrt(lengthSquared);
		v[0] /= (float) length;
		v[1] /= (float) length;
		v[2] /= (float) length;
	}

	/**
	 * Works as normalize(v) does, but on the three floats starting at offset.
	 */
	public void normalize(float[] v, int offset) {
		double lengthSquared = v[offset + 0] * v[offset + 0] + v[offset + 1]
				* v[offset + 1] + v[offset + 2] * v[offset + 2];
		double length = Math.sqrt(lengthSquared);
		v[offset + 0] /= (float) length;
		v[offset + 1] /= (float) length;
		v[offset + 2] /= (float) length;
	}

	/**
	 * Gives the standard cross product v0 × v1. cp must not be v0 or v1, because later components
	 * read entries that earlier lines have already overwritten.
	 */
	void cross(final double v0[], final double v1[], double cp[]) {
		cp[0] = v0[1] * v1[2] - v0[2] * v1[1];
		cp[1] = v0[2] * v1[0] - v0[0] * v1[2];
		cp[2] = v0[0] * v1[1] - v0[1] * v1[0];
	}

	void cross(final float v0[], final float v1[], float cp[]) {
		cp[0] = v0[1] * v1[2] - v0[2] * v1[1];
		cp[1] = v0[2] * v1[0] - v0[0] * v1[2];
		cp[2] = v0[0] * v1[1] - v0[1] * v1[0];
	}

	/**
	 * Arrays pack points three values apiece, with point i at indexes 3i to 3i+2. So i0 = 2 reads
	 * v0[6..8], and c = 1 writes cp[3..5].
	 */
	void cross(final double v0[], final int i0, final double v1[],
			final int i1, double cp[], final int c) {
		cp[c * 3 + 0] = v0[i0 * 3 + 1] * v1[i1 * 3 + 2] - v0[i0 * 3 + 2]
				* v1[i1 * 3 + 1];
		cp[c * 3 + 1] = v0[i0 * 3 + 2] * v1[i1 * 3 + 0] - v0[i0 * 3 + 0]
				* v1[i1 * 3 + 2];
		cp[c * 3 + 2] = v0[i0 * 3 + 0] * v1[i1 * 3 + 1] - v0[i0 * 3 + 1]
				* v1[i1 * 3 + 0];
	}

	void cross(final float v0[], final int i0, final float v1[],
			final int i1, float cp[], final int c) {
		cp[c * 3 + 0] = v0[i0 * 3 + 1] * v1[i1 * 3 + 2] - v0[i0 * 3 + 2]
				* v1[i1 * 3 + 1];
		cp[c * 3 + 1] = v0[i0 * 3 + 2] * v1[i1 * 3 + 0] - v0[i0 * 3 + 0]
				* v1[i1 * 3 + 2];
		cp[c * 3 + 2] = v0[i0 * 3 + 0] * v1[i1 * 3 + 1] - v0[i0 * 3 + 1]
				* v1[i1 * 3 + 0];
	}

	/**
	 * Only x and y are made relative to origin, and the z of each new array stays 0. So cp comes
	 * out as (0, 0, x0·y1 − y0·x1).
	 */
	void cross(final double origin[], final double v0[], final double v1[],
			double cp[]) {
		double[] rel0 = new double[3];
		double[] rel1 = new double[3];
		rel0[0] = v0[0] - origin[0];
		rel0[1] = v0[1] - origin[1];
		rel1[0] = v1[0] - origin[0];
		rel1[1] = v1[1] - origin[1];
		this.cross(rel0, rel1, cp);
	}

	void cross(final float origin[], final float v0[], final float v1[],
			float cp[]) {
		float[] rel0 = new float[3];
		float[] rel1 = new float[3];
		rel0[0] = v0[0] - origin[0];
		rel0[1] = v0[1] - origin[1];
		rel1[0] = v1[0] - origin[0];
		rel1[1] = v1[1] - origin[1];
		this.cross(rel0, rel1, cp);
	}

	/**
	 * Forms both edge vectors from point o of origin to points i0 and i1 in all three axes, then
	 * writes their cross product, the normal of that triangle, into slot c of cp.
	 */
	void cross(final double origin[], final int o, final double v0[],
			final int i0, final double v1[], final int i1, double cp[],
			final int c) {
		double[] rel0 = new double[3];
		double[] rel1 = new double[3];
		rel0[0] = v0[i0 * 3 + 0] - origin[o * 3 + 0];
		rel0[1] = v0[i0 * 3 + 1] - origin[o * 3 + 1];
		rel0[2] = v0[i0 * 3 + 2] - origin[o * 3 + 2];
		rel1[0] = v1[i1 * 3 + 0] - origin[o * 3 + 0];
		rel1[1] = v1[i1 * 3 + 1] - origin[o * 3 + 1];
		rel1[2] = v1[i1 * 3 + 2] - origin[o * 3 + 2];
		this.cross(rel0, 0, rel1, 0, cp, c);
	}

	void cross(final float origin[], final int o, final float v0[],
			final int i0, final float v1[], final int i1, float cp[],
			final int c) {
		float[] rel0 = new float[3];
		float[] rel1 = new float[3];
		rel0[0] = v0[i0 * 3 + 0] - origin[o * 3 + 0];
		rel0[1] = v0[i0 * 3 + 1] - origin[o * 3 + 1];
		rel0[2] = v0[i0 * 3 + 2] - origin[o * 3 + 2];
		rel1[0] = v1[i1 * 3 + 0] - origin[o * 3 + 0];
		rel1[1] = v1[i1 * 3 + 1] - origin[o * 3 + 1];
		rel1[2] = v1[i1 * 3 + 2] - origin[o * 3 + 2];
		this.cross(rel0, 0, rel1, 0, cp, c);
	}

	/**
	 * Each call allocates an array one longer and copies the old entries, so adding n children
	 * costs O(n²) copies in total. The same body can be added more than once.
	 */
	public void addChild(Body body) {
		if (children == null)
			this.children = new Body[1];
		else {
			Body[] newChildren = new Body[children.length + 1];
			System.arraycopy(children, 0, newChildren, 0, children.length);
			children = newChildren;
		}				
		this.children[children.length - 1] = body;
	}
	
	public void render() {
		if(children != null) {
			for(int n = 0; n < children.length; n++) {
				// Push/pop keeps each child's transforms from reaching its siblings or anything
				// the caller draws afterwards.
				gl.glPushMatrix();
				children[n].render();
				gl.glPopMatrix();
			}
		}
	}
	
	/**
	 * Converts a period in days to degrees per second as 360 / (days × 86400); for example, 365.25
	 * days gives about 1.14e-5. Zero days gives infinity.
	 */
	public static double degreesPerSecond (double days) {
		return 360.0 / days/24.0/60.0/60.0;
	}
	public double getOrbitVelocityInDegreesPerSecond() {
		return orbitVelocityInDegreesPerSecond;
	}
}
