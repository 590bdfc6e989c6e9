package com.dordefen.copernicanorrery;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

/**
 * Position plus look, up and right unit vectors. gluLookAt uses the position, look and up.
 */
class Camera {
	public static final int L_NORMAL = 1;
	public static final int L_MOON   = 2;
	@SuppressWarnings("unused")
	private String TAG = "Camera";

	private Vector position;
	private Vector look;
	private Vector up;
	private Vector right;
	private int lighting;
	
	public Camera(Vector _position, Vector _look, Vector _up, Vector _right) {
		position = new Vector (_position.x, _position.y, _position.z);
		look = new Vector(_look);
		// All three direction vectors are normalized.
		look.normalize();
		up = new Vector(_up);
		up.normalize();
		right = new Vector(_right);
		right.normalize();
	}
	
	public Vector getPosition() {
		return position;
	}

	public Vector getLook() {
		return look;
	}

	public Vector getRight() {
		return right;
	}

	public Vector getUp() {
		return up;
	}
	
	public void set(Vector _position, Vector _look, Vector _up, Vector _right) {
		position.set(_position);
		look.set(_look);
		look.normalize();
		up.set(_up);
		up.normalize();
		right.set(_right);
		right.normalize();
	}

	// this version will not move closer to the origin than minimumOffset
	public void move(Vector _offset, double minimumOffset) {
		Vector originalPosition = new Vector(position);
		this.move(_offset);
		// The whole move is undone, not shortened, if it ends closer than minimumOffset.
		if (position.magnitude() < minimumOffset)
			position.set(originalPosition);
		
	}
	public void move(Vector _offset) {
		this.moveUp(_offset.y);
		this.moveForward(_offset.z);
		this.moveRight(_offset.x);
	}

	// use a positive distance to move the camera forward and negative to
	// move the camera backward.
	public void moveForward(double distance) {
		position = position.add(look.multiplyBy(distance));		
	}

	// use a positive distance to move the camera to the right and negative
	// to move the camera to the left.
	public void moveRight(double distance) {
		position = position.add(right.multiplyBy(distance));
	}

	// use a positive distance to move the camera up and negative to move
	// the camera down
	public void moveUp(double distance) {
		position = position.add(up.multiplyBy(distance));
	}
	
	// angles are in radians
	public void rotate(Vector _attitude) {
		// Angles with magnitude under 1e-6 radians are ignored.
		double epsilon = 1E-6f;
		double x, y, z;
		Vector delta;

		x = _attitude.x;
		y = _attitude.y;
		z = _attitude.z;
		// Pitch: positive x tips look away from up. Up is rebuilt as right × look to stay
		// perpendicular.
		if (!(x < epsilon && x > -epsilon)) {
			delta = look.multiplyBy(Math.cos(-x)).add(
					up.multiplyBy(Math.sin(-x)));
			look = delta;
			look.normalize();
			up = look.crossProduct(right);
			up = up.multiplyBy(-1.0);
		}
		// Yaw: positive y turns look toward right. This uses the look already changed by the pitch
		// step, so the x, y, z order matters.
		if (!(y < epsilon && y > -epsilon)) {
			delta = look.multiplyBy(Math.cos(-y)).subtract(
					right.multiplyBy(Math.sin(-y)));
			look = delta;
			look.normalize();
			right = look.crossProduct(up);
		}
		// Roll turns right toward up. Look is unchanged.
		if (!(z < epsilon && z > -epsilon)) {
			delta = right.multiplyBy(Math.cos(z)).add(
					up.multiplyBy(Math.sin(z)));
			right = delta;
			right.normalize();
			up = look.crossProduct(right);
			up = up.multiplyBy(-1.0);
		}
	}

	// angle is in degrees and will be converted to radians; the camera
	// tilts about its "right" vector and is then placed on the opposite side
	// of its look direction, keeping its distance from the origin.
	public void rotateUpDownAboutOrigin (double angle) {
		double magnitude = position.magnitude();
		
		// Example: at distance 10 with look ending at (0,0,-1), the new position is (0,0,10),
		// still facing the origin.
		rotate(new Vector (Math.toRadians(angle), 0.0, 0.0));
		
		// maintain the same distance from the origin
		position = look.multiplyBy(-1.0 * magnitude);
	}

	// angle is in degrees; the camera turns about its "up" vector and keeps
	// its distance from the origin
	public void rotateLeftRightAboutOrigin(double angle) {
		double magnitude = position.magnitude();
		
		rotate(new Vector (0.0, Math.toRadians(angle), 0.0));
		
		// maintain the same distance from the origin
		position = look.multiplyBy(-1.0 * magnitude);
	}
	
	public void lookAt(GL10 gl) {
		// Target is one unit ahead along look.
		Vector view = new Vector(
				position.x + look.x,
				position.y + look.y,
				position.z + look.z
		);
		GLU.gluLookAt(gl, (float) position.x, (float) position.y, (float) position.z, 
				(float) view.x, (float)view.y, (float)view.z,
				(float)up.x, (float) up.y, (float) up.z);
	}

	/**
	 * Returns 0 until one of the setters below has run.
	 */
	int getLighting() {
		return lighting;
	}

	void setLightingNormal() {
		this.lighting = Camera.L_NORMAL;
	}

	void setLightingMoon() {
		this.lighting = Camera.L_MOON;
	}
	
}
