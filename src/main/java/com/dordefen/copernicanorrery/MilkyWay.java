package com.dordefen.copernicanorrery;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class MilkyWay extends Body {

	private static final String TAG = "MilkyWay";

	private int textureBitmapId = 0;
	private int textureType;

	private FloatBuffer beltVBuf;
	private ByteBuffer beltIBuf;
	private FloatBuffer beltTBuf;

	public MilkyWay(Context _context, GL10 _gl, double _radius, double _startingOrbitAngle, double _orbitVelocityInDegreesPerSecond, long _clockTime) {
		super(_context, _gl, _radius, 0.0, new Vector(0,0,0), 0.0, _orbitVelocityInDegreesPerSecond, _startingOrbitAngle, _radius, _clockTime);

		textureBitmapId = R.drawable.milkyway_southern_hemisphere;
		textureType = Texture.NORMAL;

		// The vertex corners below are derived from this field, so it must be set before they are
		// built.
		this.radius = (float) _radius;

		ByteBuffer vbbuf = ByteBuffer.allocateDirect(12 * 4); // 12 floats * 4
																// bytes per
																// float
		vbbuf.order(ByteOrder.nativeOrder());
		beltVBuf = vbbuf.asFloatBuffer();
		// flat square at y = -15
		float[] cv = {	-(float) radius, -15, -(float) radius,
						-(float) radius, -15, (float) radius,
						(float) radius, -15, (float) radius,
						(float) radius, -15, -(float) radius};
		((Buffer) beltVBuf).clear();
		beltVBuf.put(cv);
		((Buffer) beltVBuf).position(0);

		ByteBuffer tbbuf = ByteBuffer.allocateDirect(12 * 4);
		tbbuf.order(ByteOrder.nativeOrder());
		beltTBuf = tbbuf.asFloatBuffer();
		float[] stbTS = {	0,0,
							0,1,
							1,1,
							1,0};
		((Buffer) beltTBuf).clear();
		beltTBuf.put(stbTS);
		((Buffer) beltTBuf).position(0);

		beltIBuf = ByteBuffer.allocateDirect(2 * 3);
		// Put the indices in the buffer
		byte[] sfbTS = { 1, 2, 0, 3 };
		((Buffer) beltIBuf).clear();
		// As a triangle strip, indices 1,2,0,3 give triangles (1,2,0) and (2,0,3). In x,z these
		// are corners (-r,r),(r,r),(-r,-r) and (r,r),(-r,-r),(r,-r), which share the 0–2 diagonal
		// and together cover the square.
		beltIBuf.put(sfbTS);
		((Buffer) beltIBuf).position(0);
	}

	@Override
	public void render() {
		// With the SRC_ALPHA / ONE_MINUS_SRC_ALPHA blend set below, alpha 0.25 mixes the square in
		// at a quarter weight over what is already drawn.
		gl.glColor4f(1, 1, 1, 0.25f);

		gl.glDisable(GL10.GL_LIGHTING);
		gl.glRotatef((float) attitude.x, 1, 0, 0);
		gl.glRotatef((float) attitude.y, 0, 1, 0);
		gl.glRotatef((float) attitude.z, 0, 0, 1);
		super.render();
		// The spin about y grows linearly with elapsed clock time. For example, rate 2, elapsed 10
		// and start 5 give 2*10+5 = 25 degrees.
		gl
				.glRotatef((float) (rotationalVelocity
						* (clockTime - zuluTime) + startingRotationAngle), 0, 1, 0);
		int textureId = Texture.getTextureId(context, gl, textureBitmapId, textureType);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, beltVBuf);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_REPEAT);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_REPEAT);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, beltTBuf);
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_BYTE,
				beltIBuf);
		// Client arrays are switched off and lighting is restored, so later draws are not affected
		// by this pass.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glEnable(GL10.GL_LIGHTING);
	}
}
