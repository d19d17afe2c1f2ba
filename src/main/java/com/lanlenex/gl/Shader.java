/*
 * Compiles one GL shader of the given kind from a raw resource, all inside the constructor. A
 * Shader object therefore exists only once compilation has succeeded. On failure the GL shader is
 * deleted and a CompileFailedException carries the resource name and the driver's info log. reset
 * deletes the shader object.
 */
package com.lanlenex.gl;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class Shader extends GlObject {

    public static final int VERTEX_SHADER = GLES20.GL_VERTEX_SHADER;
    public static final int FRAGMENT_SHADER = GLES20.GL_FRAGMENT_SHADER;


    /**
     * Kept so readSource can open the resource.
     */
    private final int resourceId;

    protected Shader(int kind, Context context, int resourceId) {
        this.resourceId = resourceId;
        // The shader name is allocated before the source is read, so a read failure throws with a
        // GL shader already created.
        setId(GLES20.glCreateShader(kind));
        String source = readSource(context);
        GLES20.glShaderSource(getId(), source);
        GLES20.glCompileShader(getId());
        if (!isCompiled()) {
            final String errMsg = GLES20.glGetShaderInfoLog(getId());
            final String msg = String.format("Compilation failed for shader %s\n%s",
                    context.getResources().getResourceName(resourceId), errMsg);
            GLES20.glDeleteShader(getId());
            throw new CompileFailedException(msg);
        }
    }

    private boolean isCompiled() {
        int[] status = new int[1];
        //Get Compile Status.
        GLES20.glGetShaderiv(getId(), GLES20.GL_COMPILE_STATUS, status, 0);
        // Compares against 1, the value of GL_TRUE.
        return status[0] == 1;
    }

    private String readSource(Context context) {
        // Reads the whole resource one char at a time through the platform default charset and
        // closes the reader on every path.
        InputStream inputStream =
                context.getResources().openRawResource(this.resourceId);
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder body = new StringBuilder();
        try {
            int ch;
            while ((ch = reader.read()) != -1) {
                body.append((char) ch);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to read sharer resource", e);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
                // Nothing more to do if closing the resource stream fails.
            }
        }
        return body.toString();
    }

    @Override
    public void reset() {
        GLES20.glDeleteShader(getId());
        assertNoError();
    }
}
