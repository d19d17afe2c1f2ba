/*
 * Base for GL objects that keep their name in a one-element handle array, where 0 means none, plus
 * static helpers that turn pending GL errors into GLException. setId refuses 0, getId throws until
 * an id is set, and subclasses define reset.
 */
package com.lanlenex.gl;

import android.opengl.GLES20;

import com.lanlenex.util.GlErrors;

import java.util.ArrayList;
import java.util.List;

public abstract class GlObject {

    public static final int NONE = 0;
    protected int[] handle = new int[]{NONE};

    protected GlObject() {
    }

    static public void assertNoError() {
        checkError("Assertion failed");
    }

    static public void checkError(String message) {
        int e = GLES20.glGetError();
        if(e != GLES20.GL_NO_ERROR) {
            List<Integer> errorList = new ArrayList<>(1);
            // glGetError returns one flag per call, so the loop drains every pending error and
            // reports them together; with none pending nothing is thrown.
            while(e != GLES20.GL_NO_ERROR) {
                errorList.add(e);
                e = GLES20.glGetError();
            }
            throw new GLException(GlErrors.toIntArray(errorList), message);
        }
    }

    public static void checkHandle(int handle) {
        if (handle == NONE) {
            throw new GLException("Invalid object");
        }
    }

    abstract public void reset();

    protected void checkExists() {
        if (!exists()) {
            throw new IllegalArgumentException("The object is not existing, yet");
        }
    }

    public int getId() {
        // Throws IllegalArgumentException while the handle is still NONE.
        checkExists();
        return handle[0];
    }

    protected boolean exists() {
        return handle[0] != NONE;
    }

    protected void clearId() {
        handle[0] = NONE;
    }

    protected void setId(int id) {
        checkHandle(id);
        handle[0] = id;
    }
}
