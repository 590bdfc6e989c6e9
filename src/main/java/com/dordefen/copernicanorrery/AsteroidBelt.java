/*
 * Draws the asteroid belt as one textured, alpha-blended square lying flat at y = -3 and spinning
 * about the y axis with the simulation clock. The constructor fills direct buffers once with the
 * corners, texture coordinates and strip indices. render tilts by the attitude, lets Body draw any
 * children, then applies the spin and draws the square.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class AsteroidBelt extends Body {
	@SuppressWarnings("unused")
	private static final String TAG = "AsteroidBelt";
	private int textureBitmapId = 0;
	private int textureType;

	private FloatBuffer beltVBuf;
	private FloatBuffer beltTBuf;
	private ByteBuffer beltIBuf;

	public AsteroidBelt(Context _context, GL10 _gl, double _radius,
			double _startingOrbitAngle,
			double _orbitVelocityInDegreesPerSecond, long _clockTime) {
		// The belt radius is passed as Body's orbit radius, and starting orbit angle, orbit
		// velocity and attitude are zero. The belt's own velocity and starting angle fill Body's
		// rotational velocity and starting rotation slots, so render turns them into a spin, not
		// an orbit.
		super(_context, _gl, _radius, 0.0, new Vector(0.0, 0.0, 0.0), 0.0,
				_orbitVelocityInDegreesPerSecond,
				_startingOrbitAngle, _radius, _clockTime);
		this.textureBitmapId = R.drawable.asteroidbelt;
		this.textureType = Texture.NORMAL;
		this.radius = (float) _radius;

		// Native byte order is needed because GL reads the raw memory, not Java's default
		// big-endian layout.
		ByteBuffer vbb = ByteBuffer.allocateDirect(4 * 3 * 4); // (# of coordinate
																// values * 4 bytes
																// per float)
		vbb.order(ByteOrder.nativeOrder());
		this.beltVBuf = vbb.asFloatBuffer();

		// Corners 0 to 3 are (-r,-3,-r), (-r,-3,r), (r,-3,r) and (r,-3,-r), a square of side 2r
		// centred on the y axis.
		float[] quadCoords = { -(float) radius, -3.0f, -(float) radius,
				-(float) radius, -3.0f, (float) radius, (float) radius, -3.0f,
				(float) radius, (float) radius, -3.0f, -(float) radius, };
		((Buffer) this.beltVBuf).clear();
		// After the put the position sits at the end, so it is rewound to zero because GL reads
		// from the buffer's current position.
		this.beltVBuf.put(quadCoords);
		((Buffer) this.beltVBuf).position(0);

		ByteBuffer tbb = ByteBuffer.allocateDirect(48);
		tbb.order(ByteOrder.nativeOrder());
		this.beltTBuf = tbb.asFloatBuffer();

		// one (s, t) pair per quad corner
		float[] texCoords = { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, };

		((Buffer) this.beltTBuf).clear();
		this.beltTBuf.put(texCoords);
		((Buffer) this.beltTBuf).position(0);

		// Indices are single bytes, so no byte order is set. The strip 1,2,0,3 yields triangles
		// (1,2,0) and (2,0,3), which together cover the square.
		this.beltIBuf = ByteBuffer.allocateDirect(2 * 3);
		// triangle strip order over the four quad corners
		byte ind[] = { 1, 2, 0, 3 };
		((Buffer) this.beltIBuf).clear();
		this.beltIBuf.put(ind);
		((Buffer) this.beltIBuf).position(0);

	}

	@Override
	public void render() {
		// White leaves the texture colours unchanged, and lighting is turned off so the flat
		// square is not shaded; it is turned back on at the end.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1);
		gl.glDisable(GL10.GL_LIGHTING);

		gl.glRotatef((float) attitude.x, 1.0f, 0.0f, 0.0f);
		gl.glRotatef((float) attitude.y, 0.0f, 1.0f, 0.0f);
		gl.glRotatef((float) attitude.z, 0.0f, 0.0f, 1.0f);
	
		// Children are drawn after the attitude tilt but before the spin, so they tilt with the
		// belt but do not turn with it.
		super.render();
		
		// The spin in degrees is the seconds since Body's zero time times the rate, plus the
		// starting angle. For example, a rate of 0.001 with 3600 s elapsed and a start of 10 gives
		// 13.6 degrees.
		gl.glRotatef((float) ((this.rotationalVelocity)
				* (this.clockTime - this.zuluTime) + this.startingRotationAngle),
				0.0f, 1.0f, 0.0f);
		int textureId = Texture.getTextureId(this.context, this.gl,
				this.textureBitmapId, this.textureType);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		// Blending by source alpha lets the transparent parts of the texture show what lies behind
		// the belt.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, beltVBuf);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, beltTBuf);

		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_BYTE,
				beltIBuf);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_LIGHTING);
	}
}
