/*
 * Loads Android raw resources into OpenGL ES textures and caches the texture names, keeping one
 * instance per GL10 object in a static map. getTextureId finds or creates the instance for the
 * given GL10, which looks up the resource ID in its own cache and, on a miss, generates, binds,
 * configures and fills a new texture. Results are cached even when loading fails, so reset must be
 * called before that resource is tried again.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1Util;
import android.opengl.GLUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/** Simple facade for loading android resources as OpenGL ES textures. */
public class Texture {
    /** Tag for logging. */
    final static String TAG = "Texture";

    /**
     * The context is kept from the first getInstance call for this GL10; contexts passed on later
     * calls are ignored.
     */
    private Context context = null;
    private GL10 gl = null;
    /**
     * Maps a resource ID to its texture name; a stored 0 marks a resource that had no positive ID
     * or failed to load.
     */
    private SparseArray<Integer> textureCache;

    /**
     * Only COMPRESSED is tested; any other textureType, NORMAL included, takes the BitmapFactory
     * path.
     */
    public static final int COMPRESSED = 10001;
    public static final int NORMAL = 20001;
    private static HashMap<GL10, Texture> instances = new HashMap<GL10, Texture>(11, 0.5f);

    private Texture(Context _context, GL10 _gl) {
        context = _context;
        gl = _gl;
        this.textureCache = new SparseArray<Integer>(25);
    }

    /**
     * Synchronized so that concurrent callers for one GL10 cannot create two instances.
     */
    private static synchronized Texture getInstance(Context context, GL10 gl) {
        if (instances.get(gl) == null)
            instances.put(gl, new Texture(context, gl));
        return instances.get(gl);
    }

    private static synchronized Texture getInstance(GL10 gl) {
        return instances.get(gl);
    }

    /**
     * Reset the texture cache. Creates a new HashMap instance of the texture instances.
     */
    public static void reset() {
        Log.i(TAG, "Reset all textures: new instances hashmap");
        // Replacing the map drops every instance together with its cache, so the next getTextureId
        // call for any GL10 starts from an empty cache.
        instances = new HashMap<GL10, Texture>(11, 0.5f);
    }

    /** For a given gl instance, reset the texture cache. */
    public static void reset(GL10 gl) {
        // Does nothing when no instance exists yet for gl.
        Texture thisInstance = getInstance(gl);
        if (thisInstance != null)
            thisInstance.clearCache();
    }

    private void clearCache() {
        textureCache.clear();
    }

    /**
     * Load a texture, using its resource ID as a cache ID.
     */
    public static int getTextureId(Context context, GL10 gl, int textureBitmapId, int textureType) {
        Texture instance = getInstance(context, gl);
        return instance.loadTextureResource(textureBitmapId, textureType);
    }

    private int loadTextureResource(int textureBitmapId, int textureType) {
        InputStream is = null;
        // A hit returns the cached name without touching GL, even when that name is 0.
        Integer id = textureCache.get(textureBitmapId);
        int textureId = 0;
        if (id != null) {
            textureId = id;
        } else {
            int[] textures = new int[1];
            int error = 0;

            int[] maxTextureSize = new int[1];
            gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
            Log.i(TAG, "loadTextureResource: textureBitmapId:" + textureBitmapId);
            Log.i(TAG, "loadTextureResource: Max Texture Size:" + maxTextureSize[0]);

            // A non-positive resource ID skips loading entirely and caches 0, so ID 0 always
            // yields texture 0.
            if (textureBitmapId > 0) {
                gl.glGenTextures(1, textures, 0);
                textureId = textures[0];
                error = gl.glGetError();

                Log.i(TAG, "loadTextureResource: Error " + error);
                Log.i(TAG, "loadTextureResource: textureId:" + textureId);

                // a failed ID generation is returned without being cached
                if (error != 0) {
                    Log.e(TAG, "loadTextureResource: Error generating a texture ID. oops.");
                    return textureId;
                }

                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
                Log.i(TAG, "loadTextureResource: TextureID Bound");

                // glGetError returns and clears one recorded error; here it is only logged, and
                // loading continues either way.
                error = gl.glGetError();
                if (error == 0) {
                    Log.i(TAG, "loadTextureResource: Error " + error);
                } else
                    Log.e(TAG, "loadTextureResource: Error " + error);

                // Blend function and texture environment are global GL state, not stored in the
                // texture, so they affect all later drawing.
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

                gl.glTexEnvf(
                        GL10.GL_TEXTURE_ENV, 
                        GL10.GL_TEXTURE_ENV_MODE,
                        GL10.GL_MODULATE);

                // Define what to do when the texture's S and T coordinates exceed
                // the usual 0 to 1 range: clamp to the edge.
                gl.glTexParameterx(
                        GL10.GL_TEXTURE_2D,
                        GL10.GL_TEXTURE_WRAP_S,
                        GL10.GL_CLAMP_TO_EDGE);

                gl.glTexParameterx(
                        GL10.GL_TEXTURE_2D,
                        GL10.GL_TEXTURE_WRAP_T,
                        GL10.GL_CLAMP_TO_EDGE);

                // GL_NEAREST for minification needs no mipmaps, so the single level 0 upload below
                // gives a complete texture.
                gl.glTexParameterx(GL10.GL_TEXTURE_2D,
                        GL10.GL_TEXTURE_MIN_FILTER,
                        GL10.GL_NEAREST);

                gl.glTexParameterx(GL10.GL_TEXTURE_2D, 
                        GL10.GL_TEXTURE_MAG_FILTER, 
                        GL10.GL_LINEAR);

                error = gl.glGetError();
                if (error == 0) {
                    Log.i(TAG, "loadTextureResource: Error " + error);
                } else
                    Log.e(TAG, "loadTextureResource: Error " + error);
                Log.i(TAG, "loadTextureResource: Texture Parameters set.");

                try {
                    is = context.getResources().openRawResource(textureBitmapId);

                    if (textureType == COMPRESSED) {
                        Log.i(TAG, "loadTextureResource: Texture is compressed; using ETC1Util.loadTexture()");

                        try {
                            // Uploads ETC1 data as level 0; where ETC1 is unsupported, ETC1Util
                            // decodes it into the given RGB 5-6-5 format instead.
                            ETC1Util.loadTexture(GL10.GL_TEXTURE_2D, 0, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_SHORT_5_6_5, is);
                            Log.i(TAG, "loadTextureResource: Compressed Texture Loaded");
                        } catch (IOException e) {
                            Log.e(TAG, "loadTextureResource: ETC1 LoadTextureBitmap error:" + e.toString());
                            textureId = 0;
                        }

                    } else {
                        Log.i(TAG, "loadTextureResource: Texture is normal. Loading with BitmapFactory");
                        // decodeStream returns null on undecodable data; getWidth then throws, and
                        // the outer catch turns that into texture 0.
                        Bitmap bitmap = BitmapFactory.decodeStream(is);

                        Log.i(TAG, "loadTextureResource: Bitmap Size:" + bitmap.getWidth() + " x " + bitmap.getHeight());
                        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
                        error = gl.glGetError();
                        if (error == 0) {
                            Log.i(TAG, "loadTextureResource: Error " + error);
                        } else
                            Log.e(TAG, "loadTextureResource: Error " + error);
                        // texImage2D has already copied the pixels to GL, so the bitmap's memory
                        // can be freed.
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadTextureResource: Error loading texture " + textureBitmapId + ":" + e.toString());
                    textureId = 0;
                } finally {
                    try { if(is != null) is.close(); } catch(Exception ex) {}
                }
                Log.w(TAG, "loadTextureResource: Done loading texture");
            }
            // Also reached after a load failure with textureId 0; for example a missing resource
            // makes openRawResource throw, the catch sets 0, and 0 is stored.
            textureCache.put(textureBitmapId, textureId);
        }
        return textureId;
    }
}
