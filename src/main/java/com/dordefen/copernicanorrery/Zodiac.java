package com.dordefen.copernicanorrery;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One 30-degree piece of the zodiac band. It lies flat in the XZ plane at y = 0 and is turned
 * about Y by yAngle only when drawn.
 */
public class Zodiac {

	private static final String TAG = "Zodiac";
	private Context context;
	private GL10 gl;
	private double innerRadius;
	private double outerRadius;
	private int vertexCount = 0;
	private FloatBuffer vertexBuffer;
	private FloatBuffer normalBuffer;
	private ShortBuffer indexBuffer;
	private FloatBuffer textureCoordinateBuffer;
	private int textureBitmapId = 0;
	
	private int discVertexCount = 0;
	private int discFaceCount   = 0;
	private double yAngle = 0;
	
	private int textureType;
	
	public Zodiac(Context _context, GL10 _gl, double _outerRadius, double _innerRadius, double _yAngle, int _textureBitmapId, int _textureType) {
		this.context = _context;
		this.gl = _gl;
		this.innerRadius = _innerRadius;
		this.outerRadius = _outerRadius;
		this.yAngle = _yAngle;
		this.textureBitmapId = _textureBitmapId;
		this.textureType = _textureType;
		
		// Geometry is built once here without any GL calls. render() later reads these buffers and
		// looks up the texture on every call.
		this.createDiscLathe();
	}
	
	/*
	 * Builds a flat ring segment of 30 degrees between the inner and outer radius.
	 * Each degree is split into rings, and each ring cell becomes two triangles.
	 */
	private int createDiscLathe() {
		
		// Specifics of the shape we want to create
		int degreesOfArc = 30;  // Number of degree for the arc of this zodiac piece
		int lathes = 30;        // Number of texture segments along the arc
		int degreesPerLathe = degreesOfArc / lathes;
		int rings = 4;         // Number of rings between the inner and outer radius
		
		// Width of the piece, split across the rings
		double bandWidth = outerRadius - innerRadius;
		double ringThickness = bandWidth / rings;
			
		float discY = 0.0f;
    	
		// Each of 30 lathes × 4 rings gets its own 4 vertices and 2 triangles, with none shared.
		// That gives 480 vertices and 240 faces (720 indices). Indices stay below 32768, so the
		// short casts below keep their values.
		int vCount = lathes * (rings) * 4;

		int fCount = lathes * (rings) * 2;
		discVertexCount = vCount;
		discFaceCount   = fCount;
		
		short[] pFaces3 = new short[fCount * 3];
		float[] pTextureCoordinates = new float[discVertexCount * 2];
		float[] pVertices   = new float[discVertexCount * 3];
		float[] pNormals    = new float[discVertexCount * 3];

		int fPointIndex = 0;
		int vertexCount = 0;
		int faceCount   = 0;
		
		Log.i(TAG, "Calculated Vertices:" + discVertexCount);
		Log.i(TAG, "Calculated Faces:" + discFaceCount);
		
		// One step per degree of arc
		for(int i=0; i < degreesOfArc; i++) {

			// The loop runs degreesOfArc times, but the arrays are sized from lathes. The two must
			// stay equal, or the writes run past the arrays or leave zeroed entries behind.
			double pStartAngle = Math.toRadians(i);
			double pEndAngle   = Math.toRadians(i + 1);
			// degreesPerLathe is 1 here, so n equals i and each degree takes one 1/30 slice of the
			// texture width. For example, i = 5 maps u from 5/30 to 6/30. degreesPerLathe uses
			// integer division, so an arc smaller than lathes makes it 0 and n becomes NaN or
			// infinite.
			float  n           = (float) i / degreesPerLathe;
			float  txStart     = n / lathes;
			float  txEnd       = (1.0f + n) / lathes;
			
			for (int p = 0; p < rings; p++) {

				// These locals shadow the fields. Ring p starts at this.innerRadius + p *
				// ringThickness and spans one ringThickness, so ring 3 ends exactly at the outer
				// radius.
				double innerRadius = this.innerRadius + (p * ringThickness);
				double outerRadius = innerRadius + ringThickness;

				// v1: start angle, outer radius
				int iV1 = vertexCount;
				fPointIndex  = vertexCount * 3;
				pVertices[fPointIndex]   = (float)(Math.cos(pStartAngle) * outerRadius);
				pVertices[1 + fPointIndex] = discY;
				pVertices[2 + fPointIndex] = (float)(Math.sin(pStartAngle) * outerRadius);
				
				pTextureCoordinates[vertexCount * 2 + 0] = txStart;
				// v runs from 1 at the inner edge of the band to 0 at the outer edge. Ring p = 0
				// of 4 gets 0.75 at its outer radius and 1.0 at its inner radius.
				pTextureCoordinates[vertexCount * 2 + 1] = 1.0f - ((p + 1)) / (float)rings;
				
				vertexCount++;
				
				// v2: start angle, inner radius
				int iV2 = vertexCount;
				fPointIndex  = vertexCount * 3;
				pVertices[fPointIndex]   = (float)(Math.cos(pStartAngle) * innerRadius);
				pVertices[1 + fPointIndex] = discY;
				pVertices[2 + fPointIndex] = (float)(Math.sin(pStartAngle) * innerRadius);
				
				pTextureCoordinates[vertexCount * 2 + 0] = txStart;
				pTextureCoordinates[vertexCount * 2 + 1] = 1.0f - ((p)) / (float)rings;
								
				vertexCount++;

				// v3: end angle, inner radius
				int iV3 = vertexCount;
				fPointIndex  = vertexCount * 3;
				pVertices[fPointIndex]   = (float)(Math.cos(pEndAngle) * innerRadius);
				pVertices[1 + fPointIndex] = discY;
				pVertices[2 + fPointIndex] = (float)(Math.sin(pEndAngle) * innerRadius);
				
				pTextureCoordinates[vertexCount * 2 + 0] = txEnd;
				pTextureCoordinates[vertexCount * 2 + 1] = 1.0f - ((p)) / (float)rings;
				
				vertexCount++;
				
				// v4: end angle, outer radius
				int iV4 = vertexCount;
				fPointIndex  = vertexCount * 3;
				pVertices[fPointIndex]   = (float)(Math.cos(pEndAngle) * outerRadius);
				pVertices[1 + fPointIndex] = discY;
				pVertices[2 + fPointIndex] = (float)(Math.sin(pEndAngle) * outerRadius);
								
				pTextureCoordinates[vertexCount * 2 + 0] = txEnd;
				pTextureCoordinates[vertexCount * 2 + 1] = 1.0f - ((p + 1)) / (float)rings;
				
				vertexCount++;
				
				// First triangle
				int faceIndex = faceCount * 3;
				
				// Both triangles share the v2–v4 diagonal. The vertex order sets the winding, so
				// reordering changes which side counts as front.
				pFaces3[faceIndex] = (short)iV1;
				pFaces3[1 + faceIndex] = (short)iV2;
				pFaces3[2 + faceIndex] = (short)iV4;
				
				faceCount++;
				
				// Second triangle
				faceIndex = faceCount * 3;
				
				pFaces3[faceIndex] = (short)iV2;
				pFaces3[1 + faceIndex] = (short)iV3;
				pFaces3[2 + faceIndex] = (short)iV4;
				
				faceCount++;
				
				cross(pVertices, iV1, pVertices, iV2, pVertices, iV3, pNormals, iV1);
				cross(pVertices, iV2, pVertices, iV4, pVertices, iV1, pNormals, iV2);
				cross(pVertices, iV3, pVertices, iV4, pVertices, iV2, pNormals, iV3);
				cross(pVertices, iV4, pVertices, iV1, pVertices, iV2, pNormals, iV4);
			} // end rings
		} // end lathes
		Log.i(TAG, "Actual Vertices    :" + vertexCount);
		Log.i(TAG, "Actual Faces    :" + faceCount);
		
		// Create the buffer with the float values.
		// Internal model is 4 bytes per float, we store in a float buffer
        ByteBuffer vByteBuffer = ByteBuffer.allocateDirect(pVertices.length * 4);
        // GL reads these from native memory, so the buffers are direct and in native byte order,
        // at 4 bytes per float and 2 per short.
        vByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vByteBuffer.asFloatBuffer();
        vertexBuffer.put(pVertices);
        // put() leaves the position at the end, and rewinding to 0 makes GL read from the first
        // element.
        vertexBuffer.position(0);
        pVertices = null;
        
        // Do the same for normals.
        ByteBuffer nByteBuffer = ByteBuffer.allocateDirect(pNormals.length * 4);
        nByteBuffer.order(ByteOrder.nativeOrder());
        normalBuffer = nByteBuffer.asFloatBuffer();
        normalBuffer.put(pNormals);
        normalBuffer.position(0);
        pNormals = null;
        
    	// Create the buffer with the short values.
        // Here, we can get by with just a short (2 bytes) per value, so we just use a short buffer.
        ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(pFaces3.length * 2);
        indexByteBuffer.order(ByteOrder.nativeOrder());
        indexBuffer = indexByteBuffer.asShortBuffer();
        indexBuffer.put(pFaces3);
        pFaces3 = null;
        indexBuffer.position(0);
        
        // Load the texture coordinates into the buffer.
        ByteBuffer tByteBuffer = ByteBuffer.allocateDirect(pTextureCoordinates.length * 4);
        tByteBuffer.order(ByteOrder.nativeOrder());
        textureCoordinateBuffer = tByteBuffer.asFloatBuffer();
        textureCoordinateBuffer.put(pTextureCoordinates);
        pTextureCoordinates = null;
        textureCoordinateBuffer.position(0);
        
		return this.discFaceCount;
	}
	// End disc lathe
	
	//-----
	public void normalize(float [] pVectors0, int v0) {
		
		// Scales the 3-vector starting at v0 to unit length in place. A zero-length vector gives
		// NaN components.
		double norm;
		
		norm = pVectors0[v0 + 0] * pVectors0[v0 + 0] +
			   pVectors0[v0 + 1] * pVectors0[v0 + 1] +
			   pVectors0[v0 + 2] * pVectors0[v0 + 2];
		
		norm = Math.sqrt(norm);
		pVectors0[v0 + 0] /= (float) norm;
		pVectors0[v0 + 1] /= (float) norm;
		pVectors0[v0 + 2] /= (float) norm;
	}
	
	//-----
	void cross(double[] v0, double[] v1, double[] cp) {
	    cp[0] = v0[1] * v1[2] - v0[2] * v1[1];
	    cp[1] = v0[2] * v1[0] - v0[0] * v1[2];
	    cp[2] = v0[0] * v1[1] - v0[1] * v1[0];
	}
	
	//-----
	void cross(float[] v0, float[] v1, float[] cp) {
	    
		cp[0] = v0[1] * v1[2] - v0[2] * v1[1];
	    cp[1] = v0[2] * v1[0] - v0[0] * v1[2];
	    cp[2] = v0[0] * v1[1] - v0[1] * v1[0];
	}
	
	//-----
	void cross(double[] v0, int i0, double[] v1, int i1, double[] cp, int c) {
	    
		cp[c * 3 + 0] = v0[i0 * 3 + 1] * v1[i1 * 3 + 2] - v0[i0 * 3 + 2] * v1[i1 * 3 + 1];
	    cp[c * 3 + 1] = v0[i0 * 3 + 2] * v1[i1 * 3 + 0] - v0[i0 * 3 + 0] * v1[i1 * 3 + 2];
	    cp[c * 3 + 2] = v0[i0 * 3 + 0] * v1[i1 * 3 + 1] - v0[i0 * 3 + 1] * v1[i1 * 3 + 0];
	}
	
	//-----
	void cross(float[] v0, int i0, float[] v1, int i1, float[] cp, int c) {
	    
		cp[c * 3 + 0] = v0[i0 * 3 + 1] * v1[i1 * 3 + 2] - v0[i0 * 3 + 2] * v1[i1 * 3 + 1];
	    cp[c * 3 + 1] = v0[i0 * 3 + 2] * v1[i1 * 3 + 0] - v0[i0 * 3 + 0] * v1[i1 * 3 + 2];
	    cp[c * 3 + 2] = v0[i0 * 3 + 0] * v1[i1 * 3 + 1] - v0[i0 * 3 + 1] * v1[i1 * 3 + 0];
	}
	
	//-----
	void cross(double[] origin, double[] v0, double[] v1, double[] cp) {

	    double[] v_0 = new double[3];
	    double[] v_1 = new double[3];

	    v_0[0] = v0[0] - origin[0];
	    v_0[1] = v0[1] - origin[1];

	    v_1[0] = v1[0] - origin[0];
	    v_1[1] = v1[1] - origin[1];

	    cross(v_0, v_1, cp);
	}
	
	//-----
	void cross(float[] origin, float[] v0, float[] v1, float[] cp) {

	    float[] v_0 = new float[3];
	    float[] v_1 = new float[3];

	    v_0[0] = v0[0] - origin[0];
	    v_0[1] = v0[1] - origin[1];

	    v_1[0] = v1[0] - origin[0];
	    v_1[1] = v1[1] - origin[1];

	    cross(v_0, v_1, cp);
	}
	
	//-----
	void cross(double[] origin, int o, double[] v0, int i0, double[] v1, int i1, double[] cp, int c) {

	    double[] v_0 = new double[3];
	    double[] v_1 = new double[3];

	    // v0 - origin //
	    v_0[0] = v0[i0 * 3 + 0] - origin[o * 3 + 0];
	    v_0[1] = v0[i0 * 3 + 1] - origin[o * 3 + 1];
	    v_0[2] = v0[i0 * 3 + 2] - origin[o * 3 + 2];

	    // v1 - origin //
	    v_1[0] = v1[i1 * 3 + 0] - origin[o * 3 + 0];
	    v_1[1] = v1[i1 * 3 + 1] - origin[o * 3 + 1];
	    v_1[2] = v1[i1 * 3 + 2] - origin[o * 3 + 2];

	    cross(v_0, 0, v_1, 0, cp, c);
	}
	
	//-----
	void cross(float[] origin, int o, float[] v0, int i0, float[] v1, int i1, float[] cp, int c) {

	    float[] v_0 = new float[3];
	    float[] v_1 = new float[3];

	    // v0 - origin //
	    v_0[0] = v0[i0 * 3 + 0] - origin[o * 3 + 0];
	    v_0[1] = v0[i0 * 3 + 1] - origin[o * 3 + 1];
	    v_0[2] = v0[i0 * 3 + 2] - origin[o * 3 + 2];

	    // v1 - origin //
	    v_1[0] = v1[i1 * 3 + 0] - origin[o * 3 + 0];
	    v_1[1] = v1[i1 * 3 + 1] - origin[o * 3 + 1];
	    v_1[2] = v1[i1 * 3 + 2] - origin[o * 3 + 2];

	    // ret = ret + o//
	    cross(v_0, 0, v_1, 0, cp, c);
	    cp[c * 3 + 0] += origin[o * 3 + 0];
	    cp[c * 3 + 1] += origin[o * 3 + 1];
	    cp[c * 3 + 2] += origin[o * 3 + 2];
	}
	
	public void render() {
		
		// Save the current matrix
		gl.glPushMatrix();
		
		// The rotation is in degrees and applies only to this piece, since the push/pop keeps it
		// from reaching later draws.
		gl.glRotatef((float)yAngle, 0.0f, 1.0f, 0.0f);
		
		// The piece is drawn unlit. Lighting is switched back on at the end whatever its state was
		// before.
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnable(GL10.GL_NORMALIZE);
		
		// Smooth shading
		gl.glShadeModel(GL10.GL_SMOOTH);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);			
		
		// Texture/material color
		int textureId = Texture.getTextureId(this.context, this.gl, this.textureBitmapId, textureType);
		
		// The texture coordinate array and blending are only set up when a nonzero texture id
		// comes back. Otherwise the piece is drawn in the plain white set below.
		if (textureId != 0) {
			// Enable the texture state
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			// Bind the texture
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);		
			
			// Enabled the blend
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoordinateBuffer);
		}
		
		// Draw it!
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		// The count is in indices, not triangles: 240 faces × 3 = 720.
		gl.glDrawElements(GL10.GL_TRIANGLES, discFaceCount * 3, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		
		// Disable the client state before leaving
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		
		if (textureId > 0) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		
		gl.glEnable(GL10.GL_LIGHTING);
		
		gl.glPopMatrix();
	}
}
