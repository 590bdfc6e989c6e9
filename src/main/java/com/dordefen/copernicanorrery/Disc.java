/*
 * Builds a flat textured ring lying in the y = 0 plane, from innerRadius out to outerRadius, then
 * draws it with OpenGL ES 1.0 vertex arrays. The constructor runs createDiscLathe once, which
 * fills plain arrays with vertex positions, normals, texture coordinates and triangle indices and
 * copies them into direct NIO buffers held in fields. render reuses those buffers on every call,
 * binds the texture that Texture.getTextureId returns for the stored bitmap id and type, and draws
 * indexed triangles inside a push/pop of the matrix stack.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Disc {

	private final static String TAG = "OrbitTextured";

	private GL10 gl;
	private Context context;

	private int vertexCount = 0;
	private int textureBitmapId = 0;
	private int discVertexCount = 0;
	/**
	 * Number of triangles; render draws discFaceCount * 3 indices from indexBuffer, so it must
	 * match what createDiscLathe wrote.
	 */
	private int discFaceCount = 0;

	private FloatBuffer vertexBuffer;
	private FloatBuffer normalBuffer;
	private FloatBuffer textureCoordinateBuffer;
	private ShortBuffer indexBuffer;

	private int textureType;

	private double outerRadius;
	private double innerRadius;

	

	/**
	 * render draws through the GL10 kept here, and the geometry is built at once, so the buffers
	 * are ready before the first render call.
	 */
	public Disc(Context _context, GL10 _gl, double _outerRadius,
			double _innerRadius, int _textureBitmapId, int _textureType) {
		context = _context;
		gl = _gl;
		innerRadius = _innerRadius;
		outerRadius = _outerRadius;
		textureBitmapId = _textureBitmapId;
		textureType = _textureType;

		// create the Lathe disc
		createDiscLathe();

	}

	// create textured disk
	private int createDiscLathe() {

		// Angular width of each segment in degrees; segments is found by integer division and the
		// loop runs while angle < 360, so the step must divide 360 or the loop would write past
		// the arrays sized from segments.
		int step = 3;
		int rings = 1;
		int vertexId = 0;
		// With rings = 1, ringThickness equals the full radial width; for example innerRadius 1
		// and outerRadius 2 give ringThickness 1.
		double discRadius = outerRadius - innerRadius;
		double ringThickness = discRadius / rings;

		int segments = 360 / step;

		// For step 3, segments = 120, so 480 vertices (4 per segment, none shared between
		// neighbours) and 240 triangles, which is 720 indices; the largest index, 479, fits in a
		// short.
		discVertexCount = segments * rings * 4;
		discFaceCount = 2 * segments * rings;

		short[] discFaces3 = new short[discFaceCount * 3];
		float[] discTextureCoordinates = new float[discVertexCount * 2];
		float[] discVertices = new float[discVertexCount * 3];
		float[] discNormals = new float[discVertexCount * 3 * 2]; // because we
																	// have 2
																	// normals
																	// for each
																	// vertex
		int faceId = 0;

		int cDiscFaceCount = 0;
		int cDiscVertexCount = 0;

		Log.i(TAG, "Calculated Vertices:" + discVertexCount);
		Log.i(TAG, "Calculated Faces:" + discFaceCount);

		// Each pass builds one 3-degree wedge between rAngle and rEndAngle; the last pass ends at
		// 360 degrees, closing the ring onto angle 0.
		for (int angle = 0; angle < 360; angle = angle + step) {
			double rAngle = Math.toRadians(angle);
			double rEndAngle = Math.toRadians(angle + step);

			int segment = angle / step;

			// add the vertices for every ring
			for (int d = 0; d < rings; d++) {

				// With the example radii, iRadius = 1 and oRadius = 2.
				double iRadius = innerRadius + (d * ringThickness);
				double oRadius = iRadius + ringThickness;

				// Vertex 1 - outer edge, start angle
				short v1 = (short) vertexId;

				// Positions use cos for x and sin for z, so the ring lies in the x-z plane; at
				// angle 90 with oRadius 2 this vertex is (0, 0, 2).
				discVertices[vertexId * 3 + 0] = (float) (Math.cos(rAngle) * oRadius);
				discVertices[vertexId * 3 + 1] = 0.0f;
				discVertices[vertexId * 3 + 2] = (float) (Math.sin(rAngle) * oRadius);
				
				discNormals[vertexId * 3 + 0] = 0.0f;
				discNormals[vertexId * 3 + 1] = 1.0f;
				discNormals[vertexId * 3 + 2] = 0.0f;
				// Normalizing (0, 1, 0) leaves it unchanged, so the up normal faces +y for every
				// vertex.
				normalize(discNormals, vertexId * 3);

				// second normal, pointing downwards
				discNormals[vertexId * 3 + 0 + discVertexCount] = 0.0f;
				discNormals[vertexId * 3 + 1 + discVertexCount] = -1.0f;
				discNormals[vertexId * 3 + 2 + discVertexCount] = 0.0f;
				normalize(discNormals, vertexId * 3 + discVertexCount);

				// Each wedge maps the whole texture: u is 1 on the outer edge and 0 on the inner,
				// v is 1 at the start angle and 0 at the end angle.
				discTextureCoordinates[vertexId * 2 + 0] = 1.0f;
				discTextureCoordinates[vertexId * 2 + 1] = 1.0f;
				vertexId++;

				// Vertex 2 - inner edge, start angle
				short v2 = (short) vertexId;

				discVertices[vertexId * 3 + 0] = (float) (Math.cos(rAngle) * iRadius);
				discVertices[vertexId * 3 + 1] = 0.0f;
				discVertices[vertexId * 3 + 2] = (float) (Math.sin(rAngle) * iRadius);

				discNormals[vertexId * 3 + 0] = 0.0f;
				discNormals[vertexId * 3 + 1] = 1.0f;
				discNormals[vertexId * 3 + 2] = 0.0f;
				normalize(discNormals, vertexId * 3);

				// second normal, pointing downwards
				discNormals[vertexId * 3 + 0 + discVertexCount] = 0.0f;
				discNormals[vertexId * 3 + 1 + discVertexCount] = -1.0f;
				discNormals[vertexId * 3 + 2 + discVertexCount] = 0.0f;
				normalize(discNormals, vertexId * 3 + discVertexCount);

				discTextureCoordinates[vertexId * 2 + 0] = 0.0f;
				discTextureCoordinates[vertexId * 2 + 1] = 1.0f;
				vertexId++;

				// Vertex 3 - inner edge, end angle
				short v3 = (short) vertexId;

				discVertices[vertexId * 3 + 0] = (float) (Math.cos(rEndAngle) * iRadius);
				discVertices[vertexId * 3 + 1] = 0.0f;
				discVertices[vertexId * 3 + 2] = (float) (Math.sin(rEndAngle) * iRadius);
				
				discNormals[vertexId * 3 + 0] = 0.0f;
				discNormals[vertexId * 3 + 1] = 1.0f;
				discNormals[vertexId * 3 + 2] = 0.0f;
				normalize(discNormals, vertexId * 3);

				// second normal, pointing downwards
				discNormals[vertexId * 3 + 0 + discVertexCount] = 0.0f;
				discNormals[vertexId * 3 + 1 + discVertexCount] = -1.0f;
				discNormals[vertexId * 3 + 2 + discVertexCount] = 0.0f;
				normalize(discNormals, vertexId * 3 + discVertexCount);

				discTextureCoordinates[vertexId * 2 + 0] = 0.0f;
				discTextureCoordinates[vertexId * 2 + 1] = 0.0f;
				vertexId++;

				// Vertex 4 - outer edge, end angle
				short v4 = (short) vertexId;

				discVertices[vertexId * 3 + 0] = (float) (Math.cos(rEndAngle) * oRadius);
				discVertices[vertexId * 3 + 1] = 0.0f;
				discVertices[vertexId * 3 + 2] = (float) (Math.sin(rEndAngle) * oRadius);
				
				discNormals[vertexId * 3 + 0] = 0.0f;
				discNormals[vertexId * 3 + 1] = 1.0f;
				discNormals[vertexId * 3 + 2] = 0.0f;
				normalize(discNormals, vertexId * 3);

				// second normal, pointing downwards
				discNormals[vertexId * 3 + 0 + discVertexCount] = 0.0f;
				discNormals[vertexId * 3 + 1 + discVertexCount] = -1.0f;
				discNormals[vertexId * 3 + 2 + discVertexCount] = 0.0f;
				normalize(discNormals, vertexId * 3 + discVertexCount);

				discTextureCoordinates[vertexId * 2 + 0] = 1.0f;
				discTextureCoordinates[vertexId * 2 + 1] = 0.0f;
				vertexId++;

				// Create the 3D polygons

				// Face 1
				discFaces3[faceId * 3 + 0] = v1;
				// The quad v1-v2-v3-v4 is split along the v2-v4 diagonal into two triangles that
				// share that edge.
				discFaces3[faceId * 3 + 1] = v2;
				discFaces3[faceId * 3 + 2] = v4;
				faceId++;

				// face 2
				discFaces3[faceId * 3 + 0] = v2;
				discFaces3[faceId * 3 + 1] = v3;
				discFaces3[faceId * 3 + 2] = v4;
				faceId++;

				// These tallies are logged beside the precomputed counts so a mismatch in the loop
				// shows up in the log.
				cDiscFaceCount += 2;
				cDiscVertexCount += 4;

			}

		}
		Log.i(TAG, "Actual Vertices    :" + cDiscVertexCount);
		Log.i(TAG, "Actual Faces    :" + cDiscFaceCount);

		// convert vertices into float buffer
		ByteBuffer vBuf = ByteBuffer.allocateDirect(discVertices.length * 4);
		// GL10 pointer calls read the buffers as raw memory, so they are direct and in native byte
		// order; each float takes 4 bytes and each short 2.
		vBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = vBuf.asFloatBuffer();
		vertexBuffer.put(discVertices);
		// put leaves the position at the end, so rewinding to 0 makes GL read from the first
		// element.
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

		// The return value is the triangle count, the same value already stored in discFaceCount.
		return discFaceCount;
	}

	/**
	 * Scales the three floats starting at offset to unit length in place; a zero vector gives len
	 * 0 and so NaN components.
	 */
	public void normalize(float[] v, int offset) {

		double m = (v[offset + 0] * v[offset + 0])
				+ (v[offset + 1] * v[offset + 1])
				+ (v[offset + 2] * v[offset + 2]);
		double len = Math.sqrt(m);
		v[offset + 0] = v[offset + 0] / (float) len;
		v[offset + 1] = v[offset + 1] / (float) len;
		v[offset + 2] = v[offset + 2] / (float) len;

	}

	/* The function responsible for drawing the object(s). */
	public void render() {

		// Push the current coordinates and matrix onto the stack
		gl.glPushMatrix();

		// Enable the client state before drawing the triangles defined
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

		// enable normal rescaling and smooth shading
		gl.glEnable(GL10.GL_NORMALIZE);
		// GL_NORMALIZE rescales normals to unit length after the modelview transform, keeping
		// lighting right under scaling.
		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
		// Looked up on every call; a result of 0 means no texture, and then the texture coordinate
		// array and blending are not set up.
		int textureId = Texture.getTextureId(context, gl, textureBitmapId, textureType);
		if (textureId != 0) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

			// Alpha blending, so transparent texels show what was drawn behind the ring; blending
			// is not disabled again before render returns.
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoordinateBuffer);
		}

		
		
		// White colour so the texture is not tinted; the draw that follows uses 720 unsigned short
		// indices for 240 triangles.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f); // SnowWhite
		
		
		// Draw the vertices as triangles, based on the Index Buffer information
		gl.glDrawElements(
				GL10.GL_TRIANGLES, discFaceCount * 3, GL10.GL_UNSIGNED_SHORT,
				indexBuffer);

		// Disable the client state before leaving
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		// The texture coordinate array is turned off only for a positive id, matching where it was
		// turned on above.
		if (textureId > 0) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		
		// Pop the matrix to restore the coordinates and matrix
		gl.glPopMatrix();

	}


}
