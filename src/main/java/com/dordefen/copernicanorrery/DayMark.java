/*
 * Builds a fixed textured quad once, at construction, and draws it on each render call. The quad
 * sits at a rotation about the y axis, offset by the inner radius, with year and date strings
 * printed beside it in the application's font colour. The constructor fills direct vertex, normal,
 * index and texture-coordinate buffers through createDiscLathe, and render reads them on every
 * call. The GL10 handle kept at construction is used by both the text printer and render. setAngle
 * changes the y rotation used by the next render, and the cross overloads compute the vertex
 * normals.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DayMark {
	private Context context;
	/**
	 * Stored once and used by every draw call and the texture lookup, so an instance is tied to
	 * the context it was built with.
	 */
	private GL10 gl;
	private PrintString printString;
	private double outerRadius = 0.0;
	private double innerRadius = 0.0;
	private int vertexCount = 0;
	private int textureBitmapId = 0;
	private int textureType = 0;

	/**
	 * With both counts at 1, degreesPerSegment is 20 / 1 = 20 and each loop in createDiscLathe
	 * runs a single pass.
	 */
	private final int segments = 1;
	private final int rings = 1;
	
	private int discVertexCount = 0;
	private int discFaceCount = 0;
	
	private FloatBuffer vertexBuffer;
	private FloatBuffer normalBuffer;
	private FloatBuffer textureCoordinateBuffer;
	private ShortBuffer indexBuffer;

	/**
	 * Rotation in degrees about the y axis, set by the constructor or setAngle and read on each
	 * render.
	 */
	private double yAngle = 0.0;
	
	private static final String TAG = "Zodiac";
	
	
	public DayMark(Context context, GL10 gl, double rOuter, double rInner, double yAngle, int texBitmap, int texType) {
		this.context = context;
		this.gl = gl;
		innerRadius = rInner;
		outerRadius = rOuter;
		this.yAngle = yAngle;
		textureBitmapId = texBitmap;
		textureType = texType;
		printString = new PrintString(gl);
		// The returned face count (2) is not used here; the buffers are the real result.
		createDiscLathe();
	}

	// Builds a single textured quad (two triangles) that marks the day.
	private int createDiscLathe() {
	
		// The outer loop steps by 20 from 0 while below 20, so it only runs for angle 0.
		int degreesOfArc = 20;
		int degreesPerSegment = degreesOfArc / segments;
		int vertexNr = 0;
		double coefficient_rings = (outerRadius - innerRadius) / rings;

		// One quad: four vertices, two triangles.
		discVertexCount = 4;
		// These counts size the arrays: 6 indices, 8 texture coordinates, 12 position floats and
		// 12 normal floats.
		discFaceCount = 2;
		
		  short vIndices[] = new short[discFaceCount*3];
		  float vTextureCoordinatesInFloat[] = new float[discVertexCount*2];
		  float vPositionsInFloat[] = new float[discVertexCount*3];
		  float vNormalsInFloat[] = new float[discVertexCount*3];
		  
		  int faceNr = 0;
		  int actualFaceCount = 0;
		  int actualVertexCount = 0;
		  
		  Log.i(TAG, "Calculated Vertices:"+discVertexCount);		  
		  Log.i(TAG, "Calculated Faces:"+discFaceCount);
		  
		  for(int angle = 0; angle < degreesOfArc; angle += 20) {
			  double revolveAngleLowInRadian = Math.toRadians(angle - 10);
			  double revolveAngleHighInRadian = Math.toRadians(angle + 10);
			  float unTwistedStripX = (float)angle/degreesPerSegment;
		
			  for(int cx = 0; cx < rings; cx++ ) {
				  double x1 = cx * coefficient_rings;
				  double x2 = x1 + coefficient_rings;
				  
				  // Point 0 (Top Left):
				  short v0 = (short)(vertexNr);
				  // All four vertices share y = 0.5, so the quad lies flat in that plane, spanning
				  // x from -0.75 to 0.75 and z from -5 to 0; texture u is 1 on the x = 0.75 side
				  // and v is 0 on the z = -5 edge.
				  vPositionsInFloat[3*vertexNr] = 0.75F; 
				  vPositionsInFloat[3*vertexNr+1] = .5F;
				  vPositionsInFloat[3*vertexNr+2] = -5F;
				  
				  vTextureCoordinatesInFloat[2*vertexNr]=1F;
				  vTextureCoordinatesInFloat[2*vertexNr+1]=0F;
				  vertexNr++;				  			  				  
				  
				  // Point 1 (Top Right):
				  short v1 = (short)(vertexNr);
				  vPositionsInFloat[3*vertexNr] = -0.75F;
				  vPositionsInFloat[3*vertexNr+1] = .5F;
				  vPositionsInFloat[3*vertexNr+2] = -5F;
				  
				  vTextureCoordinatesInFloat[2*vertexNr]=0F;
				  vTextureCoordinatesInFloat[2*vertexNr+1]=0F;
				  vertexNr++;				  			  
				  
				  // Point 2 (Bottom Right):
				  short v2 = (short)(vertexNr);
				  vPositionsInFloat[3*vertexNr] = -0.75F;
				  vPositionsInFloat[3*vertexNr+1] = .5F;
				  vPositionsInFloat[3*vertexNr+2] = 0F;
				  vTextureCoordinatesInFloat[2*vertexNr]=0F;
				  vTextureCoordinatesInFloat[2*vertexNr+1]=1F;
				  vertexNr++;				  			  
				  
				  // Point 3 (Bottom Left):
				  short v3 = (short)(vertexNr);
				  vPositionsInFloat[3*vertexNr] = 0.75F;
				  vPositionsInFloat[3*vertexNr+1] = .5F;
				  vPositionsInFloat[3*vertexNr+2] = 0F;
				  vTextureCoordinatesInFloat[2*vertexNr]=1F;
				  vTextureCoordinatesInFloat[2*vertexNr+1]=1F;
				  vertexNr++;				  			  
	
				  // Two triangles of the quad:
				  vIndices[3*faceNr+0] = v0;
				  vIndices[3*faceNr+1] = v1;
				  vIndices[3*faceNr+2] = v3;				  			  	  
				  
				  faceNr++; 
				  
				  vIndices[3*faceNr+0] = v1;
				  vIndices[3*faceNr+1] = v2;
				  vIndices[3*faceNr+2] = v3;
				  
				  faceNr++; 
				  
				  // Calculate Normals:
				  cross(vPositionsInFloat,v0,vPositionsInFloat,v1,vPositionsInFloat,v2,vNormalsInFloat,v0);
	  			  cross(vPositionsInFloat,v1,vPositionsInFloat,v3,vPositionsInFloat,v0,vNormalsInFloat,v1);
				  cross(vPositionsInFloat,v2,vPositionsInFloat,v3,vPositionsInFloat,v1,vNormalsInFloat,v2);
				  cross(vPositionsInFloat,v3,vPositionsInFloat,v0,vPositionsInFloat,v1,vNormalsInFloat,v3);
				  
				  actualFaceCount += 2;
				  actualVertexCount += 4;
			  }
	
		  }
		  
		  Log.i(TAG, "Actual Vertices    :"+actualVertexCount);
		  Log.i(TAG, "Actual Faces    :"+actualFaceCount);

		  // Convert (float[] vPositionsInFloat) to FloatBuffer vertexBuffer
		  ByteBuffer m_vertexBuffer = ByteBuffer.allocateDirect(vPositionsInFloat.length * 4);
		  m_vertexBuffer.order(ByteOrder.nativeOrder());
		  vertexBuffer = m_vertexBuffer.asFloatBuffer();
		  vertexBuffer.put(vPositionsInFloat);
		  // put leaves the position at the end, and the GL pointer calls read from the current
		  // position, so it is rewound to 0.
		  vertexBuffer.position(0);
		  vPositionsInFloat = null;
		  
		  // Convert (float[] vNormalsInFloat) to FloatBuffer normalBuffer
		  ByteBuffer m_normalBuffer = ByteBuffer.allocateDirect(vNormalsInFloat.length * 4);
		  m_normalBuffer.order(ByteOrder.nativeOrder());
		  normalBuffer = m_normalBuffer.asFloatBuffer();
		  normalBuffer.put(vNormalsInFloat);
		  normalBuffer.position(0);
		  vNormalsInFloat = null;
		  
		//  Convert (short[] vIndices) to ShortBuffer indexBuffer
		  ByteBuffer m_indexBuffer = ByteBuffer.allocateDirect(vIndices.length * 2);
		  m_indexBuffer.order(ByteOrder.nativeOrder());
		  indexBuffer = m_indexBuffer.asShortBuffer();
		  indexBuffer.put(vIndices);
		  vIndices = null;
		  indexBuffer.position(0);
		  
		  // Convert (float[] vTextureCoordinatesInFloat) to FloatBuffer textureCoordinateBuffer
		  ByteBuffer m_textureCoordinateBuffer = ByteBuffer.allocateDirect(vTextureCoordinatesInFloat.length * 4);
		  m_textureCoordinateBuffer.order(ByteOrder.nativeOrder());
		  textureCoordinateBuffer = m_textureCoordinateBuffer.asFloatBuffer();
		  textureCoordinateBuffer.put(vTextureCoordinatesInFloat);
		  vTextureCoordinatesInFloat = null;
		  textureCoordinateBuffer.position(0);
		  return discFaceCount;
	}
	
	/**
	 * Only stored; the quad moves on the next render.
	 */
	public void setAngle(double angle) {
		yAngle = angle;
	}
	
	/**
	 * Divides the three components at offset by their length, e.g. (3,4,0) becomes (0.6,0.8,0); a
	 * zero-length vector gives NaN components from float 0/0.
	 */
	public void normalize(float v[], int offset)
	{
	    final double r = Math.sqrt(
	       v[offset+0]*v[offset+0]+
	       v[offset+1]*v[offset+1]+
	       v[offset+2]*v[offset+2]);		    
	    
	    v[offset+0] /= (float) r;
	    v[offset+1] /= (float) r;
	    v[offset+2] /= (float) r;
	}
	/**
	 * Writes v0 × v1 into cp; cp must not be one of the inputs, because cp[0] is written before
	 * v0[0] and v1[0] are read again.
	 */
	void cross(double[] v0, double[] v1, double[] cp) {
		cp[0] = v0[1]*v1[2]-v0[2]*v1[1];
	    cp[1] = v0[2]*v1[0]-v0[0]*v1[2];
	    cp[2] = v0[0]*v1[1]-v0[1]*v1[0];	
	}		
	
	void cross(float[] v0, float[] v1, float[] cp) {
		cp[0] = v0[1]*v1[2]-v0[2]*v1[1];
	    cp[1] = v0[2]*v1[0]-v0[0]*v1[2];
	    cp[2] = v0[0]*v1[1]-v0[1]*v1[0];
	}
	
	/**
	 * Offsets count whole vertices and are multiplied by 3 to reach that vertex's x in a packed
	 * xyz array.
	 */
	void cross(double[] v0, int v0off, double[] v1, int v1off, double[] cp, int cpoff) {	
		cp[cpoff*3+0] = v0[v0off*3+1]*v1[v1off*3+2]-v0[v0off*3+2]*v1[v1off*3+1];
	    cp[cpoff*3+1] = v0[v0off*3+2]*v1[v1off*3+0]-v0[v0off*3+0]*v1[v1off*3+2];
	    cp[cpoff*3+2] = v0[v0off*3+0]*v1[v1off*3+1]-v0[v0off*3+1]*v1[v1off*3+0];	    
	}
	
	void cross(float[] v0, int v0off, float[] v1, int v1off, float[] cp, int cpoff) {	
		cp[cpoff*3+0] = v0[v0off*3+1]*v1[v1off*3+2]-v0[v0off*3+2]*v1[v1off*3+1];
	    cp[cpoff*3+1] = v0[v0off*3+2]*v1[v1off*3+0]-v0[v0off*3+0]*v1[v1off*3+2];
	    cp[cpoff*3+2] = v0[v0off*3+0]*v1[v1off*3+1]-v0[v0off*3+1]*v1[v1off*3+0];	    
	}
	
	void cross(double[] origin, double[] v0, double[] v1, double[] cp) {
		double tv0[] = new double[3];
		double tv1[] = new double[3];
		
		tv0[0]=v0[0]-origin[0];
		tv0[1]=v0[1]-origin[1];
		tv1[0]=v1[0]-origin[0];
		tv1[1]=v1[1]-origin[1];
		
		cross(tv0,tv1,cp);
	}
	
	void cross(float[] origin, float[] v0, float[] v1, float[] cp) {
		float tv0[] = new float[3];
		float tv1[] = new float[3];
		
		tv0[0]=v0[0]-origin[0];
		tv0[1]=v0[1]-origin[1];
		tv1[0]=v1[0]-origin[0];
		tv1[1]=v1[1]-origin[1];
		
		cross(tv0,tv1,cp);
	}

	void cross(double[] origin, int originOff, double[] v0, int v0off, double[] v1, int v1off, double[] cp, int cpoff) {
		double tv0[] = new double[3];
		double tv1[] = new double[3];
		
		tv0[0]=v0[v0off*3+0]-origin[originOff*3+0];
		tv0[1]=v0[v0off*3+1]-origin[originOff*3+1];
		tv0[2]=v0[v0off*3+2]-origin[originOff*3+2];
		tv1[0]=v1[v1off*3+0]-origin[originOff*3+0];
		tv1[1]=v1[v1off*3+1]-origin[originOff*3+1];
		tv1[2]=v1[v1off*3+2]-origin[originOff*3+2];
		
		cross(tv0,0,tv1,0,cp,cpoff);
	}
	
	/**
	 * Subtracts the origin vertex from the two others to get edge vectors, then stores their cross
	 * product at vertex cpoff of cp; createDiscLathe uses this float form.
	 */
	void cross(float[] origin, int originOff, float[] v0, int v0off, float[] v1, int v1off, float[] cp, int cpoff) {
		float tv0[] = new float[3];
		float tv1[] = new float[3];
		
		tv0[0]=v0[v0off*3+0]-origin[originOff*3+0];
		tv0[1]=v0[v0off*3+1]-origin[originOff*3+1];
		tv0[2]=v0[v0off*3+2]-origin[originOff*3+2];
		tv1[0]=v1[v1off*3+0]-origin[originOff*3+0];
		tv1[1]=v1[v1off*3+1]-origin[originOff*3+1];
		tv1[2]=v1[v1off*3+2]-origin[originOff*3+2];
		
		cross(tv0,0,tv1,0,cp,cpoff);
	}
	
	// Rendering:
	public void render(String year, String date) {
		// Push and pop bracket the method so its transforms do not leak to the caller.
		gl.glPushMatrix();
		// GL applies these in reverse to the vertices: the quad is turned -90 degrees about y,
		// moved innerRadius along x, then swung by yAngle about y, so it sits innerRadius from the
		// axis at bearing yAngle.
		gl.glRotatef((float)yAngle,0f,1f,0f);
		// Move out along the x-axis to the inner radius:
		gl.glTranslatef((float)innerRadius, 0f, 0f);
		gl.glRotatef(-90F, 0f, 1f, 0f);																										
		// With lighting off, the quad and text show their set colours unshaded; lighting is
		// switched back on at the end whatever its state was before.
		gl.glDisable(GL10.GL_LIGHTING);
		
        // Enabled the vertices buffer for writing and to be used during
        // rendering.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnable(GL10.GL_NORMALIZE);
        gl.glShadeModel(GL10.GL_SMOOTH);
        
        // Specifies the location and data format of an array of vertex
        // coordinates to use when rendering.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glNormalPointer(GL10.GL_FLOAT, 0,
                normalBuffer);
        
        int textureId = Texture.getTextureId(context, gl, textureBitmapId, textureType);
		// An id of 0 means no texture: the texture-coordinate array and blending are skipped and
		// the quad is drawn in plain colour.
		if (textureId != 0) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glEnable(GL10.GL_BLEND);
			// Blending by source alpha lets transparent texels show the scene behind the quad.
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
					textureCoordinateBuffer);
		}
        
		// White leaves texture colours unchanged under GL's default modulate mode.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        
        // Draw the vertices as triangles, based on the Index Buffer information
        gl.glDrawElements(GL10.GL_TRIANGLES, discFaceCount * 3,
                GL10.GL_UNSIGNED_SHORT, indexBuffer);
      
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		if (textureId > 0) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		
		// Rendering of font
		float fontRed = 1.0f;
		float fontGreen = 1.0f;
		float fontBlue = 1.0f;		
		float fontAlpha = 1.0f;
		// If no font colour is set, the text stays opaque white.
		if (CopernicanApplication.getFontColor() != null) {
			int fColor = CopernicanApplication.getFontColor();		
			// The cast comes before the division, so this is float division; 128 / 255 gives about
			// 0.502, where integer division would give 0 for anything below 255.
			fontRed = (float)Color.red(fColor) / 255;
			fontGreen = (float)Color.green(fColor) / 255;
			fontBlue = (float)Color.blue(fColor) / 255;
			fontAlpha = (float)Color.alpha(fColor) / 255;
		}
		
		gl.glColor4f(fontRed,fontGreen,fontBlue,fontAlpha);
		// The rotations add up: the year is drawn 6 degrees from the quad's frame at x = -5, and
		// after -14 more the date is drawn at a net -8 degrees at x = 1, both at y = -4 and z = 2.
		gl.glRotatef(6F, 0F, 1F, 0F);
		printString.printStringOverrideSize3d(gl, -5f, -4f, 2f, year);
		gl.glRotatef(-14F, 0F, 1F, 0F);
		printString.printStringOverrideSize3d(gl, 1f, -4f, 2f, date);		
		
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glPopMatrix();
	}
}
