/*
 * Draws text through OpenGL ES 1.x by rendering each character once into its own texture with an
 * Android Canvas, as a white fill over a blurred black outline, and caching that texture by char
 * value. The print methods take a text size from CopernicanApplication or from the caller, may
 * shift x left by half the measured string length, and pass a CharSequence to _printString, which
 * lays quads in the x/y plane, or _printString3d, which lays them in the x/z plane. Drawing and
 * measuring both go through getTexture, so measuring a string can itself create textures. The
 * cache belongs to the GL object held in sgl: passing a different one empties it, and an entry
 * whose id is no longer a texture is rendered again. One vertex buffer per plane is refilled for
 * every character drawn.
 */
package com.dordefen.copernicanorrery;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class PrintString{
	/**
	 * Height in pixels of every glyph bitmap, and the divisor that turns pixel widths into units
	 * of the requested text size ts.
	 */
	private int textureSize = 64;
	/**
	 * Font size used when painting glyphs, 64 * 0.8 = 51.2 pixels; the baseline lands on row 51,
	 * leaving 13 rows below it inside the bitmap.
	 */
	private float textSize = textureSize * 0.8f;
	/**
	 * Scratch corners of one flat quad, four x/y pairs in the order the texture coordinates
	 * expect; refilled for each character.
	 */
	private float charVertices[] = new float[8];
	/**
	 * Same as charVertices for the x/z quad, as four x, y, z triples.
	 */
	private float charVertices3d[] = new float[12];
	
	private FloatBuffer stringTBuf;
	private ByteBuffer stringIBuf;
	private FloatBuffer stringVBuf;
	private FloatBuffer stringVBuf3d;
	
	private GL10 sgl;
	/**
	 * Glyph cache keyed by the char's numeric value; its texture ids are valid only for the GL
	 * object in sgl.
	 */
	private SparseArray <CharTexture> textures = new SparseArray <CharTexture> (256);
	
	
	/**
	 * Stores gl as the GL object the cache belongs to and allocates the native-order direct
	 * buffers handed to OpenGL; no texture is made until a character is first drawn or measured.
	 */
	public PrintString(GL10 gl){
		sgl = gl;
		// Room for four vertices of two floats each: 32 bytes, 8 floats.
		ByteBuffer vbbuf = ByteBuffer.allocateDirect(4 * 2 * 4);
		vbbuf.order(ByteOrder.nativeOrder());
		stringVBuf = vbbuf.asFloatBuffer();

		// 48 bytes hold 12 floats; only the first 8 are filled, one s/t pair per corner.
		ByteBuffer tbbuf = ByteBuffer.allocateDirect(4 * 2 * 6);
		tbbuf.order(ByteOrder.nativeOrder());
		stringTBuf = tbbuf.asFloatBuffer();
		// Corner 0 gets (0,0), corner 1 (0,1), corner 2 (1,1) and corner 3 (1,0), so each quad
		// shows the whole bitmap, including the empty width out to the power-of-two edge.
		float stringTWHB[] = {0.0f, 0.0f, 
			0.0f, 1.0f, 
			1.0f, 1.0f, 
			1.0f, 0.0f};
			
		stringTBuf.clear();
		stringTBuf.put(stringTWHB);
		// Rewinding after put is needed because OpenGL reads the buffer from its current position.
		stringTBuf.position(0);
		
		stringIBuf = ByteBuffer.allocateDirect(6);
		// Single-byte indices need no byte order; the order 1, 2, 0, 3 is what makes the strip
		// cover the quad, as noted at the draw call.
		byte sfbTS[] = {1, 2, 0, 3};
		stringIBuf.clear();
		stringIBuf.put(sfbTS);
		stringIBuf.position(0);
		
		// Four vertices of three floats: 48 bytes, 12 floats.
		ByteBuffer vbbuf3d = ByteBuffer.allocateDirect(4 * 4 * 3);
		vbbuf3d.order(ByteOrder.nativeOrder());
		stringVBuf3d = vbbuf3d.asFloatBuffer();
	}
	
	
	/**
	 * Drops every cached glyph so each char is rendered again on next use; no GL calls are made
	 * here.
	 */
	private void reset() {
		textures = new SparseArray <CharTexture> (256);
	}

	/**
	 * One rendered glyph: its texture id, the padded glyph width in pixels used as the advance,
	 * and the power-of-two texture width, which is never smaller than that glyph width.
	 */
	private class CharTexture {
		public final int textureId;
		public final float charWidth;
		public final float textureWidth;

		public CharTexture(int textureId, float charWidth, float textureWidth) {
			super();
			this.textureId = textureId;
			this.charWidth = charWidth;
			this.textureWidth = textureWidth;
		}
	}

	/**
	 * Makes a new texture, paints the one-character string c into a bitmap and uploads it, leaving
	 * the texture bound; it issues GL calls, so gl must be current.
	 */
	private CharTexture renderChar(GL10 gl, String c) {
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, textureIds[0]);
		//filter
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		// Nearest minification needs no mipmaps, so the single uploaded level is enough for the
		// texture to be usable.
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		//clamping
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

		Paint fillPaint = new Paint();
		Paint outlinePaint = new Paint();
		fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
		outlinePaint.setTypeface(Typeface.DEFAULT_BOLD);
		// Uses the application font when one is set; otherwise the default bold face set above
		// stays.
		if (CopernicanApplication.getFont() != null){
			Typeface tf = CopernicanApplication.getFont();
			if (tf != null){
			fillPaint.setTypeface(tf);
			outlinePaint.setTypeface(tf);
			}
		}
		fillPaint.setColor(0xFFFFFFFF);
		outlinePaint.setColor(0xFF000000);
		fillPaint.setAntiAlias(true);
		outlinePaint.setAntiAlias(true);
		fillPaint.setTextAlign(Paint.Align.CENTER);
		outlinePaint.setTextAlign(Paint.Align.CENTER);
		fillPaint.setTextSize(textSize);
		outlinePaint.setTextSize(textSize);
		// The outline is stroked 6 pixels wide and blurred by 2, the fill blurred by 1, giving
		// white glyphs a soft dark edge.
		fillPaint.setMaskFilter(new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));
		outlinePaint.setMaskFilter(new BlurMaskFilter(2f, BlurMaskFilter.Blur.NORMAL));
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(6f);
		
		float textWidth = fillPaint.measureText(c);
		// pad both sides so the blurred outline is not cut off
		float charPad = (textWidth/(textSize/5));
		// Example: a measured width of 30 gives a pad of 30 / (51.2 / 5) ≈ 2.93 per side, so
		// textWidth ≈ 35.86; the pad grows with the glyph's own width.
		textWidth += charPad + charPad;
		
		// 35.86 rounds up to 64, giving a 64 by 64 bitmap; OpenGL ES 1.x textures need
		// power-of-two sizes.
		float textureWidth = nearestPowerOfTwo(textWidth);
		Bitmap bitmap = Bitmap.createBitmap((int)textureWidth, textureSize, Bitmap.Config.ARGB_8888);
		// Clears to fully transparent so only the painted glyph carries alpha.
		bitmap.eraseColor(0);
		Canvas canvas = new Canvas(bitmap);
		// Both passes are centred on half the padded width with the baseline at row 51; the
		// outline goes first so the fill covers its inner part.
		canvas.drawText(c, textWidth/2.0f, (int)textSize, outlinePaint);
		canvas.drawText(c, textWidth/2.0f, (int)textSize, fillPaint);
		// Uploads into the texture bound above; GL keeps its own copy of the pixels, so the bitmap
		// can be recycled right after.
		GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		// The padded width, not the raw measurement, becomes the advance, so the pads also space
		// characters apart.
		CharTexture ct = new CharTexture(textureIds[0], textWidth, textureWidth);

		return ct;
	}

	/**
	 * Returns the cached glyph for c, rendering and storing a new one when none is cached or when
	 * glIsTexture reports the cached id is no longer a texture. gl must implement GL11, or the
	 * cast throws ClassCastException.
	 */
	private CharTexture getTexture(GL10 gl, char c) {
		GL11 g11 = (GL11)gl;
		CharTexture ct = textures.get(c);
		if (ct == null) {
			ct = renderChar(gl, Character.toString(c));
			textures.put(c, ct);
		}
		else {
			if (!g11.glIsTexture(ct.textureId)){
				ct = renderChar(gl, Character.toString(c));
				textures.put(c, ct);
			}
		}
		return ct;
	}
	
	/**
	 * A null str draws nothing; otherwise the builder's contents go to _printString at the huge
	 * size. The other sized variants differ only in the size they pass.
	 */
	public void printStringHuge(GL10 gl, float x, float y, StringBuilder str){
		if (str != null){
			_printString(gl, x, y, CopernicanApplication.getTextHuge(), str.subSequence(0, str.length()));
		}
	}
	
	public void printStringLarge(GL10 gl, float x, float y, StringBuilder str){
		if (str != null){
			_printString(gl, x, y, CopernicanApplication.getTextLarge(), str.subSequence(0, str.length()));
		}
	}
	
	public void printStringMedium(GL10 gl, float x, float y, StringBuilder str){
		if (str != null){
			_printString(gl, x, y, CopernicanApplication.getTextMedium(), str.subSequence(0, str.length()));
		}
	}
	
	public void printStringSmall(GL10 gl, float x, float y, StringBuilder str){
		if (str != null){
			_printString(gl, x, y, CopernicanApplication.getTextSmall(), str.subSequence(0, str.length()));
		}
	}
	
	public void printStringTiny(GL10 gl, float x, float y, StringBuilder str){
		if (str != null){
			_printString(gl, x, y, CopernicanApplication.getTinyText(), str.subSequence(0, str.length()));
		}
	}
	
	/**
	 * ts is in the same units as x and y and becomes the height of each quad.
	 */
	public void printStringOverrideSize(GL10 gl, float x, float y, float ts, StringBuilder str){
		if (str != null){
			_printString(gl, x, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringHuge(GL10 gl, float x, float y, String str){
		if (str != null){
			_printString(gl, x, y, CopernicanApplication.getTextHuge(), str.subSequence(0, str.length()));
		}
	}
	
	public void printStringLarge(GL10 gl, float x, float y, String str){
		if (str != null){
			_printString(gl, x, y, CopernicanApplication.getTextLarge(), str.subSequence(0, str.length()));
		}
	}
	
	public void printStringMedium(GL10 gl, float x, float y, String str){
		if (str != null){
			_printString(gl, x, y, CopernicanApplication.getTextMedium(), str.subSequence(0, str.length()));
		}
	}
	
	public void printStringSmall(GL10 gl, float x, float y, String str){
		if (str != null){
			_printString(gl, x, y, CopernicanApplication.getTextSmall(), str.subSequence(0, str.length()));
		}
	}
	
	public void printStringTiny(GL10 gl, float x, float y, String str){
		if (str != null){
			_printString(gl, x, y, CopernicanApplication.getTinyText(), str.subSequence(0, str.length()));
		}
	}
	
	public void printStringOverrideSize(GL10 gl, float x, float y, float ts, String str){
		if (str != null){
			_printString(gl, x, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	/**
	 * Starts the text half its measured length left of x, so x marks the middle: a string 100
	 * units long at x = 50 starts at 0. Measuring may render glyphs, so the GL must be current.
	 */
	public void printStringCenteredHuge(GL10 gl, float x, float y, StringBuilder str){
		if (str != null){
			float ts = CopernicanApplication.getTextHuge();
			float strLen = stringLengthHuge(gl, str)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredLarge(GL10 gl, float x, float y, StringBuilder str){
		if (str != null){
			float ts = CopernicanApplication.getTextLarge();
			float strLen = stringLengthLarge(gl, str)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredMedium(GL10 gl, float x, float y, StringBuilder str){
		if (str != null){
			float ts = CopernicanApplication.getTextMedium();
			float strLen = stringLengthMedium(gl, str)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredSmall(GL10 gl, float x, float y, StringBuilder str){
		if (str != null){
			float ts = CopernicanApplication.getTextSmall();
			float strLen = stringLengthSmall(gl, str)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredTiny(GL10 gl, float x, float y, StringBuilder str){
		if (str != null){
			float ts = CopernicanApplication.getTinyText();
			float strLen = stringLengthTiny(gl, str)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	/**
	 * Measures with the same ts used for drawing, so the offset matches the drawn width.
	 */
	public void printStringCenteredOverrideSize(GL10 gl, float x, float y, float ts, StringBuilder str){
		if (str != null){
			float strLen = stringLengthOverrideSize(gl, str, ts)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredHuge(GL10 gl, float x, float y, String str){
		if (str != null){
			float ts = CopernicanApplication.getTextHuge();
			float strLen = stringLengthHuge(gl, str)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredLarge(GL10 gl, float x, float y, String str){
		if (str != null){
			float ts = CopernicanApplication.getTextLarge();
			float strLen = stringLengthLarge(gl, str)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredMedium(GL10 gl, float x, float y, String str){
		if (str != null){
			float ts = CopernicanApplication.getTextMedium();
			float strLen = stringLengthMedium(gl, str)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredSmall(GL10 gl, float x, float y, String str){
		if (str != null){
			float ts = CopernicanApplication.getTextSmall();
			float strLen = stringLengthSmall(gl, str)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredTiny(GL10 gl, float x, float y, String str){
		if (str != null){
			float ts = CopernicanApplication.getTinyText();
			float strLen = stringLengthTiny(gl, str)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredOverrideSize(GL10 gl, float x, float y, float ts, String str){
		if (str != null){
			float strLen = stringLengthOverrideSize(gl, str, ts)/2;
			_printString(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	/**
	 * Draws the string one character at a time, each as a textured quad
	 * in the x/y plane, advancing by the character width.
	 */
	private void _printString(GL10 gl, float x, float y, float ts, CharSequence str){
		// A different GL object makes every cached texture id meaningless, so the cache is emptied
		// before any lookup.
		if (sgl != gl) {this.reset(); sgl = gl;}
        int l = str.length();
        float xOffset = x;
        float yOffset = y;
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // These wrap settings go to whatever texture is bound at this point, before the loop binds
        // any glyph.
        gl.glTexParameterx(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
		gl.glTexParameterx(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
        for(int n = 0; n < l; n++){
            //get the requested character
            char c = str.charAt(n);
			CharTexture ct = getTexture(gl, c);
			gl.glBindTexture(GL11.GL_TEXTURE_2D, ct.textureId);
            
            // The quad spans the whole texture while the pen advances only by the glyph width:
            // with textureWidth 64, charWidth 35.86 and ts 20, the quad is 20 wide and the pen
            // moves about 11.2, so transparent right edges overlap the next quad.
            float xSize = (ct.textureWidth/textureSize)*ts;
            float xCharSize = (ct.charWidth/textureSize)*ts;
            // The full 64-pixel bitmap height maps to ts.
            float ySize = ts;
            // Corners run (x,y), (x,y+ts), (x+w,y+ts), (x+w,y), in the same order as the texture
            // coordinates.
            charVertices[0] = 0.0f + xOffset; charVertices[1] = 0.0f + yOffset;
            charVertices[2] = 0.0f + xOffset; charVertices[3] = ySize + yOffset;
            charVertices[4] = xSize + xOffset; charVertices[5] = ySize + yOffset;
            charVertices[6] = xSize + xOffset; charVertices[7] = 0.0f + yOffset;
            
            stringVBuf.clear();
			stringVBuf.put(charVertices);
			stringVBuf.position(0);
			// The vertex pointer takes the freshly refilled buffer each time; every quad shares
			// the one set of texture coordinates.
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, stringVBuf);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, stringTBuf);
			// As a strip, indices 1,2,0,3 give triangles (1,2,0) and (2,0,3),
			// which together cover the quad.
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_BYTE, stringIBuf);
            xOffset += xCharSize;
        }
        // Both client arrays are switched off on return, whatever their state before the call.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	/**
	 * A null str draws nothing; the string lies in the x/z plane starting at (x, 0, y).
	 */
	public void printStringOverrideSize3d(GL10 gl, float x, float y, float ts, String str){
		if (str != null){
			_printString3d(gl, x, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	public void printStringCenteredOverrideSize3d(GL10 gl, float x, float y, float ts, String str){
		if (str != null){
			float strLen = stringLengthOverrideSize(gl, str, ts)/2;
			_printString3d(gl, x-strLen, y, ts, str.subSequence(0, str.length()));
		}
	}
	
	/**
	 * Draws the string one character at a time, each as a textured quad
	 * lying in the x/z plane at y = 0.
	 */
	private void _printString3d(GL10 gl, float x, float z, float ts, CharSequence str){
		// Same cache check as in _printString.
		if (sgl != gl) {this.reset(); sgl = gl;}
        int l = str.length();
        float xOffset = x;
		// Every quad lies at height zero; z takes the role y has in the flat version, and each
		// quad spans z to z + ts.
		float y = 0.0f;
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterx(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
		gl.glTexParameterx(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
        for(int n = 0; n < l; n++){
            //get the requested character
            char c = str.charAt(n);
			CharTexture ct = getTexture(gl, c);
			gl.glBindTexture(GL11.GL_TEXTURE_2D, ct.textureId);
            
            // Sizes follow the same rule as in _printString, with ts now the depth in z.
            float xSize = (ct.textureWidth/textureSize)*ts;
            float xCharSize = (ct.charWidth/textureSize)*ts;
            float zSize = ts;
			            
            charVertices3d[0] = 0.0f + xOffset;		charVertices3d[1] = y;		charVertices3d[2] = 0.0f + z;
            charVertices3d[3] = 0.0f + xOffset;		charVertices3d[4] = y;		charVertices3d[5] = zSize + z;
            charVertices3d[6] = xSize + xOffset;	charVertices3d[7] = y;		charVertices3d[8] = zSize + z;
            charVertices3d[9] = xSize + xOffset;	charVertices3d[10] = y;	charVertices3d[11] = 0.0f + z;
            
            stringVBuf3d.clear();
			stringVBuf3d.put(charVertices3d);
			stringVBuf3d.position(0);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, stringVBuf3d);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, stringTBuf);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_BYTE, stringIBuf);
            // The pen moves along x only, so the string reads along the x axis at constant z.
            xOffset += xCharSize;
        }
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	/**
	 * @param gl - opengl interface
	 * @param str - string to get the size of
	 * works out length of the string using the glyph widths.
	 * @return single length of the displayed string
	 */
	public float stringLengthHuge(GL10 gl, StringBuilder str){
		return _stringLength(gl, str.subSequence(0, str.length()), CopernicanApplication.getTextHuge());
	}
	
	public float stringLengthLarge(GL10 gl, StringBuilder str){
		return _stringLength(gl, str.subSequence(0, str.length()), CopernicanApplication.getTextLarge());
	}
	
	public float stringLengthMedium(GL10 gl, StringBuilder str){
		return _stringLength(gl, str.subSequence(0, str.length()), CopernicanApplication.getTextMedium());
	}
	
	public float stringLengthSmall(GL10 gl, StringBuilder str){
		return _stringLength(gl, str.subSequence(0, str.length()), CopernicanApplication.getTextSmall());
	}
	
	public float stringLengthTiny(GL10 gl, StringBuilder str){
		return _stringLength(gl, str.subSequence(0, str.length()), CopernicanApplication.getTinyText());
	}
	
	public float stringLengthHuge(GL10 gl, String str){
		return _stringLength(gl, str.subSequence(0, str.length()), CopernicanApplication.getTextHuge());
	}
	
	public float stringLengthLarge(GL10 gl, String str){
		return _stringLength(gl, str.subSequence(0, str.length()), CopernicanApplication.getTextLarge());
	}
	
	public float stringLengthMedium(GL10 gl, String str){
		return _stringLength(gl, str.subSequence(0, str.length()), CopernicanApplication.getTextMedium());
	}
	
	public float stringLengthSmall(GL10 gl, String str){
		return _stringLength(gl, str.subSequence(0, str.length()), CopernicanApplication.getTextSmall());
	}
	
	public float stringLengthTiny(GL10 gl, String str){
		return _stringLength(gl, str.subSequence(0, str.length()), CopernicanApplication.getTinyText());
	}
	
	/**
	 * Measures with an explicit ts, the same scale the OverrideSize print methods draw with.
	 */
	public float stringLengthOverrideSize(GL10 gl, String str, float ts){
		return _stringLength(gl, str.subSequence(0, str.length()), ts);
	}
	
	public float stringLengthOverrideSize(GL10 gl, StringBuilder str, float ts){
		return _stringLength(gl, str.subSequence(0, str.length()), ts);
	}
	
	/**
	 * Sums each character's padded width scaled by ts / 64, and an empty string gives 0. Example:
	 * two glyphs of width 35.86 at ts 20 give about 22.4. Any char not yet cached is rendered on
	 * the way.
	 */
	private float _stringLength(GL10 gl, CharSequence str, float ts){
		if (sgl != gl) {this.reset(); sgl = gl;}
		int l = str.length();
		float xOffset = 0;
        for(int n = 0; n < l; n++){
            //get the requested character
            char c = str.charAt(n);
			CharTexture ct = getTexture(gl, c);
            
            float xSize = (ct.charWidth/textureSize)*ts;
            xOffset += xSize;
        }
        // The result includes the pads of the first and last glyph, so centring uses the padded
        // extent.
        return xOffset;
	}

	/**
	 * Returns the smallest power of two, starting from 2, that is at least value: 35.86 gives 64,
	 * exactly 64 stays 64, and anything at or below 2 gives 2.
	 */
	private float nearestPowerOfTwo(float value) {
		int p = 2;
		while (value > p) {
			p *= 2;
		}
		return p;
	}
}
