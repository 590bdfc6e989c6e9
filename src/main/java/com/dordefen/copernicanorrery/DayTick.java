package com.dordefen.copernicanorrery;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one textured tick mark: a single quad in the plane y = 0.5. render places it at
 * innerRadius from the Y axis and turns it about that axis by yAngle.
 */
public class DayTick {

	private final static String TAG = "Zodiac";

	private GL10 gl;
	private Context context;

	private int vertexCount = 0;
	private int textureBitmapId = 0;
	private int discVertexCount = 0;
	private int discFaceCount = 0;

	private FloatBuffer vertexBuffer;
	private FloatBuffer normalBuffer;
	private FloatBuffer textureCoordinateBuffer;
	private ShortBuffer indexBuffer;

	private int textureType;
	/**
	 * With segments and rings both 1, the mesh is exactly one quad: 4 vertices, 2 triangles and 6
	 * indices.
	 */
	final private int segments = 1;
	final private int rings = 1;
	private double yAngle = 0;
	private double outerRadius;
	private double innerRadius;
	
	private PrintString printString;

	public DayTick(Context _context, GL10 _gl, double _outerRadius,
			double _innerRadius, double _yAngle, int _textureBitmapId, int _textureType) {
		context = _context;
		gl = _gl;
		innerRadius = _innerRadius;
		outerRadius = _outerRadius;
		yAngle = _yAngle;
		textureBitmapId = _textureBitmapId;
		textureType = _textureType;

		printString = new PrintString(gl);
		// create the Lathe disc
		createDiscLathe();

	}

	// create textured tick quad
	private int createDiscLathe() {
		// The arc is one degree over one segment, so the outer loop runs once (angle 0) and so
		// does the inner loop.
		int degreesOfArc = 1;
		int degreesPerSegments = degreesOfArc / segments;
		int vertexId = 0;
		// With one ring this is outerRadius - innerRadius, and it sets the tick's size: half-width
		// ringThickness along x and length 5 × ringThickness along z. For radii 1.2 and 1.0 the
		// quad spans x from -0.2 to 0.2 and z from 0 to 1.0.
		float ringThickness = (float) ((outerRadius - innerRadius) / rings);

		discVertexCount = segments * rings * 4;
		discFaceCount = 2* segments * rings;

		short[] discFaces3 = new short[discFaceCount * 3];
		float[] discTextureCoordinates = new float[discVertexCount * 2];
		float[] discVertices = new float[discVertexCount * 3];
		float[] discNormals = new float[discVertexCount * 3];
		int faceId = 0;

		int cDiscFaceCount = 0;
		int cDiscVertexCount = 0;

		Log.i(TAG, "Calculated Vertices:" + discVertexCount);
		Log.i(TAG, "Calculated Faces:" + discFaceCount);

		for (int angle = 0; angle < degreesOfArc; angle = angle + 1) {
			double rAngle = Math.toRadians(angle);
			double rEndAngle = Math.toRadians(angle + 0);

			float ringRatio = (float) angle / (float) degreesPerSegments;

			// add the vertices for every ring
			for (int d = 0; d < rings; d++) {

				double iRadius = d * ringThickness;
				double oRadius = iRadius + ringThickness;

				// Both triangles share the v2–v4 diagonal and wind the same way (v1,v2,v4 then
				// v2,v3,v4), so culling treats the two halves alike.
				short v1 = (short) vertexId;
				// Vertex 1 - Top-Right

				discVertices[vertexId * 3 + 0] = ringThickness;
				discVertices[vertexId * 3 + 1] = 0.5f;
				discVertices[vertexId * 3 + 2] = 0.0f;
				
				// u is 1 on the +x side and 0 on the -x side, and v runs from 0 at z = 0 to 1 at
				// the far end, so the whole texture covers the quad once.
				discTextureCoordinates[vertexId * 2 + 0] = 1.0f;
				discTextureCoordinates[vertexId * 2 + 1] = 0.0f;
				vertexId++;
				
				// Vertex 2  - Top-Left
				short v2 = (short) vertexId;

				discVertices[vertexId * 3 + 0] = -ringThickness;
				discVertices[vertexId * 3 + 1] = 0.5f;
				discVertices[vertexId * 3 + 2] = 0.0f;
				
				discTextureCoordinates[vertexId * 2 + 0] = 0.0f;
				discTextureCoordinates[vertexId * 2 + 1] = 0.0f;
				vertexId++;

				// Vertex 3 - Bottom-Left
				short v3 = (short) vertexId;

				discVertices[vertexId * 3 + 0] = -ringThickness;
				discVertices[vertexId * 3 + 1] = 0.5f;
				discVertices[vertexId * 3 + 2] = 5.0f * ringThickness;
				
				discTextureCoordinates[vertexId * 2 + 0] = 0.0f;
				discTextureCoordinates[vertexId * 2 + 1] = 1.0f;
				vertexId++;

				// Vertex 4 - Bottom-Right
				short v4 = (short) vertexId;

				discVertices[vertexId * 3 + 0] = ringThickness;
				discVertices[vertexId * 3 + 1] = 0.5f;
				discVertices[vertexId * 3 + 2] = 5.0f * ringThickness;
				
				discTextureCoordinates[vertexId * 2 + 0] = 1.0f;
				discTextureCoordinates[vertexId * 2 + 1] = 1.0f;
				vertexId++;

				// Create the 3D polygons

				// Face 1
				discFaces3[faceId * 3 + 0] = v1;
				discFaces3[faceId * 3 + 1] = v2;
				discFaces3[faceId * 3 + 2] = v4;
				faceId++;

				// face 2
				discFaces3[faceId * 3 + 0] = v2;
				discFaces3[faceId * 3 + 1] = v3;
				discFaces3[faceId * 3 + 2] = v4;
				faceId++;

				// Each call writes the normal of the vertex named in its last argument into
				// discNormals. Lighting is off in render, so these normals do not change the drawn
				// colour.
				cross(discVertices, v1, discVertices, v2, discVertices, v3, discNormals, v1);
				cross(discVertices, v2, discVertices, v4, discVertices, v1, discNormals, v2);
				cross(discVertices, v3, discVertices, v4, discVertices, v2, discNormals, v3);
				cross(discVertices, v4, discVertices, v1, discVertices, v2, discNormals, v4);
				cDiscFaceCount += 2;
				cDiscVertexCount += 4;

			}

		}
		Log.i(TAG, "Actual Vertices    :" + cDiscVertexCount);
		Log.i(TAG, "Actual Faces    :" + cDiscFaceCount);

		// convert vertices into float buffer
		ByteBuffer vBuf = ByteBuffer.allocateDirect(discVertices.length * 4);
		// GL reads this direct buffer's memory as raw floats, so it must use the platform's native
		// byte order.
		vBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = vBuf.asFloatBuffer();
		vertexBuffer.put(discVertices);
		// put leaves the position at the end, and GL reads from the current position, so the
		// buffer must be rewound before drawing.
		vertexBuffer.position(0);
		discVertices = null;

		// convert normals into float buffer
		ByteBuffer nBuf = ByteBuffer.allocateDirect(discNormals.length * 4);
		nBuf.order(ByteOrder.nativeOrder());
		normalBuffer = nBuf.asFloatBuffer();
		normalBuffer.put(discNormals);
		normalBuffer.position(0);
		discNormals = null;

		// convert the indices into short buffer
		ByteBuffer iBuf = ByteBuffer.allocateDirect(discFaces3.length * 2);
		iBuf.order(ByteOrder.nativeOrder());
		indexBuffer = iBuf.asShortBuffer();
		indexBuffer.put(discFaces3);
		// After put the buffer holds its own copy, so dropping the array here does not affect it.
		discFaces3 = null;
		indexBuffer.position(0);

		// convert texture coordinates to float buffer
		ByteBuffer tBuf = ByteBuffer
				.allocateDirect(discTextureCoordinates.length * 4);
		tBuf.order(ByteOrder.nativeOrder());
		textureCoordinateBuffer = tBuf.asFloatBuffer();
		textureCoordinateBuffer.put(discTextureCoordinates);
		discTextureCoordinates = null;
		textureCoordinateBuffer.position(0);

		return discFaceCount;
	}

	public void setAngle(double _angle) {
		yAngle = _angle;
	}

	/**
	 * Scales the 3 floats at offset to unit length in place. A zero vector gives 0/0 and leaves
	 * NaN components.
	 */
	public void normalize(float[] v, int offset) {

		double m = (v[offset + 0] * v[offset + 0]) + (v[offset + 1] * v[offset + 1]) + (v[offset + 2] * v[offset + 2]);
		double len = Math.sqrt(m);
		v[offset + 0] = v[offset + 0] / (float) len;
		v[offset + 1] = v[offset + 1] / (float) len;
		v[offset + 2] = v[offset + 2] / (float) len;

	}

	// cross product of two double arrays of length 3
	void cross(double[] v0, double[] v1, double[] cp) {
		// cp must be a separate array. If it were v0 or v1, cp[0] would be overwritten before the
		// cp[1] and cp[2] lines read it.
		cp[0] = v0[1] * v1[2] - v0[2] * v1[1];
		cp[1] = v0[2] * v1[0] - v0[0] * v1[2];
		cp[2] = v0[0] * v1[1] - v0[1] * v1[0];
	}

	// cross product of two float arrays of length 3
	void cross(float[] v0, float[] v1, float[] cp) {
		cp[0] = v0[1] * v1[2] - v0[2] * v1[1];
		cp[1] = v0[2] * v1[0] - v0[0] * v1[2];
		cp[2] = v0[0] * v1[1] - v0[1] * v1[0];
	}

	// cross product of v0 and v1 -(i.e. v0 x v1)
	// data packed as x0 y0 z0;x1 y1 z1 ...
	void cross(double[] v0, int i0, double[] v1, int i1, double[] cp, int c) {
		// The same aliasing rule applies: slot c of cp must not overlap slot i0 or i1 when they
		// share an array.
		cp[c * 3 + 0] = v0[i0 * 3 + 1] * v1[i1 * 3 + 2] - v0[i0 * 3 + 2] * v1[i1 * 3 + 1];
		cp[c * 3 + 1] = v0[i0 * 3 + 2] * v1[i1 * 3 + 0] - v0[i0 * 3 + 0] * v1[i1 * 3 + 2];
		cp[c * 3 + 2] = v0[i0 * 3 + 0] * v1[i1 * 3 + 1] - v0[i0 * 3 + 1] * v1[i1 * 3 + 0];

	}

	// cross product of v0 and v1 -(i.e. v0 x v1)
	// data packed as x0 y0 z0;x1 y1 z1 ...
	void cross(float[] v0, int i0, float[] v1, int i1, float[] cp, int c) {
		cp[c * 3 + 0] = v0[i0 * 3 + 1] * v1[i1 * 3 + 2] - v0[i0 * 3 + 2] * v1[i1 * 3 + 1];
		cp[c * 3 + 1] = v0[i0 * 3 + 2] * v1[i1 * 3 + 0] - v0[i0 * 3 + 0] * v1[i1 * 3 + 2];
		cp[c * 3 + 2] = v0[i0 * 3 + 0] * v1[i1 * 3 + 1] - v0[i0 * 3 + 1] * v1[i1 * 3 + 0];

	}

	// cross product of v0 and v1 where origin of vectors is defined by 'origin'
	// -(i.e. (v0-origin) x (v1-origin)), using only the x and y components
	void cross(double[] origin, double[] v0, double[] v1, double[] cp) {

		// Java zero-fills these arrays, so the z parts stay 0. cp[0] and cp[1] therefore come out
		// 0, and cp[2] holds the 2D cross product.
		double[] v_0 = new double[3];
		double[] v_1 = new double[3];

		v_0[0] = v0[0] - origin[0];
		v_0[1] = v0[1] - origin[1];

		v_1[0] = v1[0] - origin[0];
		v_1[1] = v1[1] - origin[1];

		cross(v_0, v_1, cp);
	}

	// cross product of v0 and v1 where origin of vectors is defined by 'origin'
	// -(i.e. (v0-origin) x (v1-origin)), using only the x and y components
	void cross(float[] origin, float[] v0, float[] v1, float[] cp) {

		float[] v_0 = new float[3];
		float[] v_1 = new float[3];

		v_0[0] = v0[0] - origin[0];
		v_0[1] = v0[1] - origin[1];

		v_1[0] = v1[0] - origin[0];
		v_1[1] = v1[1] - origin[1];

		cross(v_0, v_1, cp);
	}

	// cross product of v0 and v1 where origin of vectors is defined by 'origin'
	// -(i.e. (v0-origin) x (v1-origin))
	// data packed as x0 y0 z0;x1 y1 z1 ...
	// o is index of origin (start point)
	void cross(double[] origin, int o, double[] v0, int i0, double[] v1,
			int i1, double[] cp, int c) {

		// The inputs are copied into temporaries first, so cp may be one of the input arrays.
		double[] v_0 = new double[3];
		double[] v_1 = new double[3];

		v_0[0] = v0[i0 * 3 + 0] - origin[o * 3 + 0];
		v_0[1] = v0[i0 * 3 + 1] - origin[o * 3 + 1];
		v_0[2] = v0[i0 * 3 + 2] - origin[o * 3 + 2];

		v_1[0] = v1[i1 * 3 + 0] - origin[o * 3 + 0];
		v_1[1] = v1[i1 * 3 + 1] - origin[o * 3 + 1];
		v_1[2] = v1[i1 * 3 + 2] - origin[o * 3 + 2];

		cross(v_0, 0, v_1, 0, cp, c);
	}

	// cross product of v0 and v1 where origin (o) of vectors is defined by
	// 'origin' -(i.e. (v0-origin) x (v1-origin))
	// data packed as x0 y0 z0;x1 y1 z1 ...
	// o is index of origin (start point)
	void cross(float[] origin, int o, float[] v0, int i0, float[] v1, int i1,
			float[] cp, int c) {

		float[] v_0 = new float[3];
		float[] v_1 = new float[3];

		v_0[0] = v0[i0 * 3 + 0] - origin[o * 3 + 0];
		v_0[1] = v0[i0 * 3 + 1] - origin[o * 3 + 1];
		v_0[2] = v0[i0 * 3 + 2] - origin[o * 3 + 2];

		v_1[0] = v1[i1 * 3 + 0] - origin[o * 3 + 0];
		v_1[1] = v1[i1 * 3 + 1] - origin[o * 3 + 1];
		v_1[2] = v1[i1 * 3 + 2] - origin[o * 3 + 2];

		cross(v_0, 0, v_1, 0, cp, c);
	}

	
	/* The function responsible for drawing the object(s). */
	public void render() {

		// Push the current coordinates and matrix onto the stack
		gl.glPushMatrix();
		// GL applies these to the vertices in reverse order. The -90° turn lays the quad's z
		// extent along x, the translate moves it out to innerRadius, and yAngle then swings it
		// around the Y axis. Issuing the yAngle rotation after the translate would spin the tick
		// in place instead.
		gl.glRotatef((float) yAngle, 0f, 1f, 0f);

		gl.glTranslatef((float) innerRadius, 0.0f, 0.0f);
		
		gl.glRotatef(-90f, 0f, 1f, 0f);
		

		// disable lighting
		gl.glDisable (GL10.GL_LIGHTING);
		// Enable the client state before drawing the triangles defined
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

		// enable normal rescaling and smooth shading
		gl.glEnable(GL10.GL_NORMALIZE);
		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
		int textureId = Texture.getTextureId(context, gl, textureBitmapId, textureType);
		// A texture id of 0 is taken to mean no texture, and the quad is then drawn plain white
		// without texture coordinates.
		if (textureId != 0) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

			// Blending stays enabled after render returns.
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoordinateBuffer);
		}

		
		
		// White at full alpha, so under the default modulate mode the texture keeps its own
		// colours and alpha.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f); // SnowWhite
		
		
		// Draw the vertices as triangles, based on the Index Buffer information
		gl.glDrawElements(
				GL10.GL_TRIANGLES, discFaceCount * 3, GL10.GL_UNSIGNED_SHORT,
				indexBuffer);

		// Disable the client state before leaving
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		if (textureId > 0) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}

		// Re-enable lighting
		gl.glEnable (GL10.GL_LIGHTING);
		
		// Pop the matrix to restore the coordinates and matrix prior to
		// translation and rotation
		gl.glPopMatrix();

	}



}
