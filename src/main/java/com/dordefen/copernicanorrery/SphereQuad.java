/*
 * Generates and draws one quarter of a textured unit sphere: a mesh spanning 90 degrees of
 * longitude from pole to pole, rotated about Y by 0, 90, 180 or 270 degrees so four instances with
 * their own textures form a full globe. The constructor runs CreateSphereBisect, which starts from
 * two triangles and repeatedly splits each into four, pushing midpoints onto the unit sphere and
 * giving every vertex texture coordinates from its latitude and longitude. The results are copied
 * into direct native-order buffers and the arrays dropped. render scales the unit mesh by the
 * radius and draws it, using the vertices as normals.
 */
package com.dordefen.copernicanorrery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

//=======================================================
//SPHERE QUADRANTS to show Textures
//=======================================================
@SuppressLint("FloatMath") public class SphereQuad {
    protected String TAG="SphereQuad";
    protected GL10   gl;
    protected Context context;
    /**
     * Segment selectors for the constructor; any other value falls to the default branch and
     * behaves like N1 with zero rotation.
     */
    public static final int N1=1;//QuadNum 1/4
    public static final int N2=2;//QuadNum 2/4
    public static final int N3=3;//QuadNum 3/4
    public static final int N4=4;//QuadNum 4/4

    // PROPERTIES
    protected short vertexCount;
    /**
     * Counts are shorts because indices are drawn as GL_UNSIGNED_SHORT; CreateSphereBisect keeps
     * three times each count within Short.MAX_VALUE.
     */
    protected short faceCount;
    protected float radius;
    /**
     * Degrees about Y applied in render, fixed by the segment chosen at construction.
     */
    protected final double rotY;

    // CALCULATED ARRAYS
    protected short[] sphereFaces3      =null;
    /**
     * Two values per vertex, s then t.
     */
    protected float[] sphereTextureCoordinates=null;
    /**
     * Latitude then longitude in degrees, two per vertex.
     */
    protected float[] sphereLatLong     =null;
    /**
     * Built in double precision, then converted into sphereVerticesF for the GL buffer.
     */
    protected double[] sphereVerticesD  =null;
    protected float[] sphereVerticesF   =null;
    
    // OPENGL BUFFERS
    protected FloatBuffer  vertexBuffer          =null;
    protected ShortBuffer  indexBuffer;
    protected FloatBuffer  textureCoordinateBuffer;
    protected int textureBitmapId=-1;
    protected int textureType    =Texture.NORMAL;

    // ITERATION
    protected int iterations;

    SphereQuad(Context _context, GL10 _gl, int _textureBitmapId, int _textureType, int segment, int _iterations, double _radius) {
        this.gl=_gl;
        this.context=_context;
        this.textureBitmapId=_textureBitmapId;
        this.textureType=_textureType;
        this.iterations=_iterations;
        this.radius=(float)_radius;

        // The TAG suffix lets log lines tell the four quadrants apart.
        switch(segment) {
        case SphereQuad.N2:
            rotY=90;
            TAG=TAG+"_N2";
            break;
        case SphereQuad.N3:
            rotY=180;
            TAG=TAG+"_N3";
            break;
        case SphereQuad.N4:
            rotY=270;
            TAG=TAG+"_N4";
            break;
        default:
            rotY=0;
            TAG=TAG+"_N1";
            break;
        }

        // Creates, if not created yet
        if(this.vertexBuffer==null) {
          /* create sphere bisect method*/
          this.CreateSphereBisect();

          // vertexBuffer -- float => 4 Bytes
          ByteBuffer vBuffer=ByteBuffer.allocateDirect(this.sphereVerticesF.length*4);
          // GL ES client arrays are read from direct buffers in native byte order; 4 bytes per
          // float.
          vBuffer.order(ByteOrder.nativeOrder());
          this.vertexBuffer=vBuffer.asFloatBuffer();
          this.vertexBuffer.put(this.sphereVerticesF);
          // put advanced the position to the end, so it is reset for GL to read from the first
          // element.
          this.vertexBuffer.position(0);
          // Only the buffers are used after construction, so the arrays are released.
          this.sphereVerticesF=null;
          this.sphereVerticesD=null;// not needed anymore, after copying to buffer

          // faces uses SHORT
          ByteBuffer iBuffer=ByteBuffer.allocateDirect(this.sphereFaces3.length*2);// short = 2 Byte  
          iBuffer.order(ByteOrder.nativeOrder());
          this.indexBuffer=iBuffer.asShortBuffer();
          this.indexBuffer.put(this.sphereFaces3); // Put the faces into the index buffer
          this.sphereFaces3=null;// not needed anymore
          this.indexBuffer.position(0);

          // textureCoordinateBuffer -- float => 4 Bytes
          ByteBuffer tBuffer=ByteBuffer.allocateDirect(this.sphereTextureCoordinates.length*4);
          tBuffer.order(ByteOrder.nativeOrder());
          this.textureCoordinateBuffer=tBuffer.asFloatBuffer();
          this.textureCoordinateBuffer.put(this.sphereTextureCoordinates);
          this.sphereTextureCoordinates=null;// not needed anymore

          // Reset for the same reason as the vertex buffer.
          this.textureCoordinateBuffer.position(0);

        }
    }

    /**
     * Takes effect on the next render, since the texture id is looked up there.
     */
    public void setTexture(int _textureBitmapId, int _textureType) {
        this.textureBitmapId=_textureBitmapId;
        this.textureType=_textureType;
    }

    /**
     * Divides the 3-vector at offset by its length; a zero vector would give NaN components.
     */
    private void normalize(double[] v, int offset) {
        double m=v[offset+0]*v[offset+0]+v[offset+1]*v[offset+1]+v[offset+2]*v[offset+2];
        double len=Math.sqrt(m);
        v[offset+0]/=len;
        v[offset+1]/=len;
        v[offset+2]/=len;
    }
    //==========================================================================  
    private int CreateSphereBisect() {
        // +10 vertices of slack for the initial vertex count
        int vCount=(int)Math.pow(2, (iterations*2)+3)/4+10;
        // 2^(2n+3)/4 is 2·4^n, the face count after n four-way splits of two triangles; for n=4
        // that is 512 faces and 522 vertices.
        int fCount=(int)Math.pow(2, (iterations*2)+3)/4;
        // Lowers iterations until three times vCount fits in a short; depth 7 needs 32778 vertices
        // and fails, so the most allowed is 6, giving 8192 faces and 8202 vertices.
        while(vCount*3>Short.MAX_VALUE/*32767*/ || fCount*3>Short.MAX_VALUE/*32767*/) {// test for maximum array size
            iterations--;
            vCount=(int)Math.pow(2, (iterations*2)+3)/4+10;
            fCount=(int)Math.pow(2, (iterations*2)+3)/4;
        }
        this.vertexCount=(short)vCount;
        this.faceCount=(short)fCount;
        Log.w(TAG, "Bisect: Adjusted Calculated Faces:"+this.faceCount+", Calculated Vertices:"+this.vertexCount);

        // Arrays are sized from the final counts before any geometry is written.
        this.sphereFaces3=new short[this.faceCount*3];
        this.sphereTextureCoordinates=new float[this.vertexCount*2];
        this.sphereLatLong=new float[this.vertexCount*2];
        this.sphereVerticesD=new double[this.vertexCount*3];
        this.sphereVerticesF=new float[this.vertexCount*3];

        // initial definition
        double[] p={0, 0, 1, 1, 0, 0, 0, 1, 0, 0, -1, 0};// initial sphere vertices

        // add initial vertices
        int i=0;
        // p holds four points, +Z, +X, +Y and -Y, already of unit length.
        for(i=0; i<p.length/3; i++) {
            this.sphereVerticesD[i*3+0]=p[i*3+0];
            this.sphereVerticesD[i*3+1]=p[i*3+1];
            this.sphereVerticesD[i*3+2]=p[i*3+2];
            normalize(this.sphereVerticesD, i*3);
            calculateTextureCoordinatesForVertex(i);
        }
        // add initial faces
        this.sphereFaces3[0]=0;
        this.sphereFaces3[1]=1;
        this.sphereFaces3[2]=2;
        this.sphereFaces3[3]=1;
        this.sphereFaces3[4]=0;
        this.sphereFaces3[5]=3;
        // start state
        this.vertexCount=(short)p.length;
        this.faceCount=2;
        // With no subdivision, the two starting triangles are the whole mesh.
        if(iterations<1) return this.faceCount;
        
        // iterate
        int it=0; // Iteration
        for(it=0; it<iterations; it++) {
            Log.w(TAG, "Iteration "+(it+1)+" of "+iterations);
            Log.w(TAG, "    Start Current Face "+this.faceCount+" of "+fCount);
            Log.w(TAG, "    Start Current Vertex "+this.vertexCount+" of "+vCount);
            // Faces appended in this pass sit past oldFaceCount, so each iteration splits only the
            // faces present at its start.
            int oldFaceCount=this.faceCount;
            // new faces
            for(i=0; i<oldFaceCount; i++) {
                // 1
                this.sphereVerticesD[this.vertexCount*3+0]=(this.sphereVerticesD[this.sphereFaces3[i*3+0]*3+0]+this.sphereVerticesD[this.sphereFaces3[i*3+1]*3+0])/2;
                this.sphereVerticesD[this.vertexCount*3+1]=(this.sphereVerticesD[this.sphereFaces3[i*3+0]*3+1]+this.sphereVerticesD[this.sphereFaces3[i*3+1]*3+1])/2;
                this.sphereVerticesD[this.vertexCount*3+2]=(this.sphereVerticesD[this.sphereFaces3[i*3+0]*3+2]+this.sphereVerticesD[this.sphereFaces3[i*3+1]*3+2])/2;
                // The edge midpoint lies inside the sphere, so normalize moves it onto the unit
                // surface before its latitude and longitude are read. Each face makes its own
                // three midpoints, so an edge shared by two faces yields two coincident vertices.
                normalize(this.sphereVerticesD, this.vertexCount*3);
                calculateTextureCoordinatesForVertex(this.vertexCount);
                // 2
                this.sphereVerticesD[(this.vertexCount+1)*3+0]=(this.sphereVerticesD[this.sphereFaces3[i*3+1]*3+0]+this.sphereVerticesD[this.sphereFaces3[i*3+2]*3+0])/2;
                this.sphereVerticesD[(this.vertexCount+1)*3+1]=(this.sphereVerticesD[this.sphereFaces3[i*3+1]*3+1]+this.sphereVerticesD[this.sphereFaces3[i*3+2]*3+1])/2;
                this.sphereVerticesD[(this.vertexCount+1)*3+2]=(this.sphereVerticesD[this.sphereFaces3[i*3+1]*3+2]+this.sphereVerticesD[this.sphereFaces3[i*3+2]*3+2])/2;
                normalize(this.sphereVerticesD, (this.vertexCount+1)*3);
                calculateTextureCoordinatesForVertex(this.vertexCount+1);
                // 3
                this.sphereVerticesD[(this.vertexCount+2)*3+0]=(this.sphereVerticesD[this.sphereFaces3[i*3+2]*3+0]+this.sphereVerticesD[this.sphereFaces3[i*3+0]*3+0])/2;
                this.sphereVerticesD[(this.vertexCount+2)*3+1]=(this.sphereVerticesD[this.sphereFaces3[i*3+2]*3+1]+this.sphereVerticesD[this.sphereFaces3[i*3+0]*3+1])/2;
                this.sphereVerticesD[(this.vertexCount+2)*3+2]=(this.sphereVerticesD[this.sphereFaces3[i*3+2]*3+2]+this.sphereVerticesD[this.sphereFaces3[i*3+0]*3+2])/2;
                normalize(this.sphereVerticesD, (this.vertexCount+2)*3);
                calculateTextureCoordinatesForVertex(this.vertexCount+2);
                // replace the original face
                short V1=this.sphereFaces3[i*3+0]; //   V1
                short V2=this.sphereFaces3[i*3+1]; //   *
                short V3=this.sphereFaces3[i*3+2]; //  V2 V3
                short V1_2=this.vertexCount;
                short V2_3=(short)(this.vertexCount+1);
                short V3_1=(short)(this.vertexCount+2);
                // 1
                this.sphereFaces3[i*3+0]=V1;
                this.sphereFaces3[i*3+1]=V1_2;
                this.sphereFaces3[i*3+2]=V3_1;
                // 2
                this.sphereFaces3[this.faceCount*3+0]=V1_2;
                this.sphereFaces3[this.faceCount*3+1]=V2;
                this.sphereFaces3[this.faceCount*3+2]=V2_3;
                // 3
                this.sphereFaces3[(this.faceCount+1)*3+0]=V2_3;
                this.sphereFaces3[(this.faceCount+1)*3+1]=V3;
                this.sphereFaces3[(this.faceCount+1)*3+2]=V3_1;
                // 4 in the middle
                this.sphereFaces3[(this.faceCount+2)*3+0]=V1_2;
                this.sphereFaces3[(this.faceCount+2)*3+1]=V2_3;
                this.sphereFaces3[(this.faceCount+2)*3+2]=V3_1;
                // add
                this.faceCount+=3;
                this.vertexCount+=3;
            }
        }
        Log.w(TAG, "Bisect: Iterations:"+iterations);
        Log.w(TAG, "Bisect: Calculated Faces:"+fCount+", Calculated Vertices:"+vCount);
        Log.w(TAG, "Bisect: Generated Faces :"+this.faceCount+", Generated Vertices :"+this.vertexCount);
        
        // Copies every double coordinate to float for the vertex buffer.
        for(int s=0; s<this.sphereVerticesD.length; s++) {
            this.sphereVerticesF[s]=(float)this.sphereVerticesD[s];
        }
        return this.faceCount;
    }

    /**
     * Latitude is the angle of Y above the XZ plane, longitude is atan2(x,z), 0 at +Z and 90 at
     * +X. s = lon/90 spans 0 to 1 across the quadrant; t = 1 − (lat+90)/180 puts the north pole at
     * 0. Example: (1,0,0) gives lat 0, lon 90, so s=1, t=0.5; the pole (0,1,0) gives atan2(0,0)=0,
     * so s=0, t=0.
     */
    private void calculateTextureCoordinatesForVertex(int vertexId) {
        double x=this.sphereVerticesD[vertexId*3+0];
        double y=this.sphereVerticesD[vertexId*3+1];
        double z=this.sphereVerticesD[vertexId*3+2];
        double latR=Math.atan2(y,Math.sqrt(z*z+x*x));
        double lonR=Math.atan2(x,z);
        double latD=Math.toDegrees(latR);
        double lonD=Math.toDegrees(lonR);
        this.sphereLatLong[vertexId*2+0]=(float)latD;
        this.sphereLatLong[vertexId*2+1]=(float)lonD;
        
        double T=(90+latD)/180;/*normalize to 0f-1f*/
        double S=(lonD)/90;/*one quadrant per texture width*/
        this.sphereTextureCoordinates[vertexId*2+0]=(float)(S);
        this.sphereTextureCoordinates[vertexId*2+1]=(float)(1 - (T));
    }
    //==========================================================================   
    public void render() {
        // Push and pop keep this quadrant's rotation and scale from reaching later drawing.
        gl.glPushMatrix();
            gl.glRotatef((float)rotY, 0, 1, 0);/*rotate to this quadrant*/
            // The mesh is built at unit size, so this scale alone sets the drawn radius.
            gl.glScalef(radius, radius, radius);// simple sphere //

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);//pick sphereVertices from vertexBuffer
            // On a unit sphere each vertex position is also its outward normal.
            gl.glNormalPointer(GL10.GL_FLOAT, 0, vertexBuffer);//unit sphere: vertices double as normals

            // texture
            int textureId=Texture.getTextureId(context, gl, this.textureBitmapId, this.textureType);
            if(textureId!=0) {
                gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);// TEXTURE //
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);// ALPHA BLENDING //
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.textureCoordinateBuffer);// Pick textureCoordinates from textureCoordinateBuffer
            }
            
            // faceCount*3 indices of 16-bit type, matching the short index buffer.
            gl.glDrawElements(GL10.GL_TRIANGLES, this.faceCount*3, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

            if(textureId>0) gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glPopMatrix();
    }
}
//=======================================================
