package com.dordefen.copernicanorrery;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's OpenGL ES 1.x (GL10 and GL11), for the tests only: this machine has no
 * GPU. It hands out texture names, answers glIsTexture, glGetError and GL_MAX_TEXTURE_SIZE, and
 * records every other call in order so that a test can see what a frame drew. It draws nothing.
 */
public class GLStandIn implements InvocationHandler {

    /**
     * One recorded call: the method's name and its arguments. As GL copies the values of a float
     * array or buffer at the call (but reads a *Pointer array only when it draws), those are
     * recorded as copies.
     */
    public static class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args == null ? new Object[0] : args.clone();
            for (int n = 0; n < this.args.length && !name.endsWith("Pointer"); n++) {
                if (this.args[n] instanceof float[]) {
                    this.args[n] = ((float[]) this.args[n]).clone();
                } else if (this.args[n] instanceof FloatBuffer) {
                    FloatBuffer buffer = ((FloatBuffer) this.args[n]).duplicate();
                    float[] values = new float[buffer.remaining()];
                    buffer.get(values);
                    this.args[n] = values;
                }
            }
        }

        public int intArg(int n) {
            return ((Number) args[n]).intValue();
        }

        public float floatArg(int n) {
            return ((Number) args[n]).floatValue();
        }

        public float[] floatsArg(int n) {
            return (float[]) args[n];
        }
    }

    public final List<Call> calls = new ArrayList<Call>();
    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class, GL11.class }, this);
    private final Set<Integer> textureNames = new HashSet<Integer>();
    private int lastTextureName = 0;

    /** A new GL context on the same GL: the textures of the old one are gone. */
    public void loseContext() {
        textureNames.clear();
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("equals"))
            return proxy == args[0];
        if (name.equals("hashCode"))
            return System.identityHashCode(proxy);
        if (name.equals("toString"))
            return "GLStandIn@" + Integer.toHexString(System.identityHashCode(proxy));
        if (name.equals("glIsTexture"))
            return textureNames.contains(args[0]);
        if (name.equals("glGetError"))
            return 0;
        calls.add(new Call(name, args));
        if (name.equals("glGenTextures")) {
            int[] names = (int[]) args[1];
            for (int n = 0; n < (Integer) args[0]; n++) {
                names[(Integer) args[2] + n] = ++lastTextureName;
                textureNames.add(lastTextureName);
            }
        } else if (name.equals("glGetIntegerv") && args[1] instanceof int[]
                && (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
            ((int[]) args[1])[(Integer) args[2]] = 2048;
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class)
            return false;
        if (type == int.class)
            return 0;
        if (type == float.class)
            return 0f;
        return null;
    }
}
