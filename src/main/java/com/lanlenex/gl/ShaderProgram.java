/*
 * Base for GL programs with a two-state lifecycle. newProgram builds a subclass through
 * reflection. initialize stores the library and runs onCreate, where a subclass creates the
 * program through super and links shaders. linkShaders attaches and links the shaders, then caches
 * every active uniform and attribute by name for getVariable. destroy runs onDestroy to return to
 * idle. ensureCreated can then repeat initialize with the stored library.
 */
package com.lanlenex.gl;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;

/**
 * initialize runs onCreate once while idle, and subclasses must call super and link shaders
 * there. destroy runs onDestroy, which must return the state to idle.
 */
public abstract class ShaderProgram extends GlObject {

    private static final int STATE_IDLE = 0;
    private static final int STATE_CREATED = 1;

    /**
     * Read once from the system display metrics when the class loads and shared by all programs.
     */
    protected static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Uniforms are stored first and attributes second, so an attribute with the same name as a
     * uniform replaces it.
     */
    private final Map<String, NamedAttribute> variables =
            new HashMap<>();
    private Shader[] shaders;
    private int state = STATE_IDLE;
    private ShaderLibrary library;

    protected ShaderProgram() {
    }

    private int getAttributeCount() {
        return getProgramParameter(GLES20.GL_ACTIVE_ATTRIBUTES);
    }

    private int getUniformCount() {
        return getProgramParameter(GLES20.GL_ACTIVE_UNIFORMS);
    }

    /**
     * glGetActiveAttrib writes the name length to params[0], the size to params[1] and the type to
     * params[2], with the name bytes in buff. The location is looked up separately because it can
     * differ from the active index.
     */
    private VertexAttribute readAttribute(int index) {
        byte[] buff = new byte[256];
        int[] params = new int[3];
        GLES20.glGetActiveAttrib(getId(), index, 256, params, 0, params, 1, params, 2, buff, 0);
        assertNoError();
        String name = new String(buff, 0, params[0]);
        int location = GLES20.glGetAttribLocation(getId(), name);
        return new VertexAttribute(index, location, name, params[1], params[2]);
    }

    private Uniform readUniform(int index) {
        byte[] buff = new byte[256];
        int[] params = new int[3];
        GLES20.glGetActiveUniform(getId(), index, 256, params, 0, params, 1, params, 2, buff, 0);
        assertNoError();
        String name = new String(buff, 0, params[0]);
        int location = GLES20.glGetUniformLocation(getId(), name);
        return new Uniform(location, name, params[1], params[2]);
    }

    /**
     * 1 is GL_TRUE.
     */
    private boolean isLinked() {
        return getProgramParameter(GLES20.GL_LINK_STATUS) == 1;
    }

    private int getProgramParameter(int what) {
        int[] params = new int[1];
        GLES20.glGetProgramiv(getId(), what, params, 0);
        assertNoError();
        return params[0];
    }

    private boolean isValidated() {
        return getProgramParameter(GLES20.GL_VALIDATE_STATUS) == 1;
    }

    /**
     * Needs an accessible no-argument constructor; both reflection failures are wrapped in
     * RuntimeException.
     */
    public static <T extends ShaderProgram> T newProgram(Class<T> type) {
        final ShaderProgram program;
        try {
            program = type.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return type.cast(program);
    }

    /**
     * Makes the shader program current.
     */
    public void use() {
        GLES20.glUseProgram(getId());
        assertNoError();
    }

    /**
     * Call after linking; a failed validation throws with the program info log.
     */
    public void validate() {
        GLES20.glValidateProgram(getId());
        assertNoError();
        if (!isValidated()) {
            final String errLog = GLES20.glGetProgramInfoLog(getId());
            throw new CompileFailedException(errLog);
        }
    }

    /**
     * Unbinds first, then deletes the program, then resets every shader in the array set by
     * linkShaders.
     */
    @Override
    public void reset() {
        GLES20.glUseProgram(0);
        assertNoError();

        GLES20.glDeleteProgram(getId());
        assertNoError();
        clearId();

        for (int i = 0; i < shaders.length; i++) {
            shaders[i].reset();
        }
    }

    /**
     * @param library library from which the program loads or creates its shaders
     */
    void initialize(ShaderLibrary library) {
        // A second call while created does nothing.
        if (state == STATE_IDLE) {
            this.library = library;
            onCreate();
            // After onCreate the state must be CREATED and shaders must be set. Otherwise the
            // subclass skipped super or never linked.
            if (state == STATE_IDLE) {
                throw new RuntimeException("You must call though super.onCreate() in " + getClass().getName());
            }
            if (shaders == null) {
                throw new RuntimeException("You must set shaders in onCreate()");
            }
        }
    }

    /**
     * onDestroy must end in super.onDestroy, which sets the state back to idle; otherwise this
     * throws.
     */
    void destroy() {
        if (state == STATE_CREATED) {
            onDestroy();
            if (state == STATE_CREATED) {
                throw new RuntimeException("You must call though super.onDestroy() in " + getClass().getName());
            }
        }
    }

    public float getDensity() {
        return density;
    }

    /**
     * Creates the program if it was not created yet, or was destroyed since.
     */
    protected void ensureCreated() {
        // library is null until the first initialize, so before that this does nothing.
        if (state == STATE_IDLE && library != null) {
            initialize(library);
        }
    }

    protected ShaderLibrary getLibrary() {
        if (library != null) {
            return library;
        }
        throw new RuntimeException("getLibrary() called before onCreated()");
    }

    public NamedAttribute getVariable(String name) {
        NamedAttribute var = variables.get(name);
        if (var == null) {
            throw new IllegalArgumentException("No such variable: " + name);
        }
        return var;
    }

    protected void onCreate() {
        int id = GLES20.glCreateProgram();
        assertNoError();
        setId(id);
        state = STATE_CREATED;
    }

    protected void onDestroy() {
        // Only the id and state are reset here; no GL delete call is made.
        clearId();
        state = STATE_IDLE;
    }

    /**
     * vid and fid are resource ids handed to the library, which supplies the compiled shaders.
     */
    protected void loadShaders(int vid, int fid) {
        ShaderLibrary lib = getLibrary();
        linkShaders(lib.getVertexShader(vid), lib.getFragmentShader(fid));
    }

    protected void linkShaders(Shader... o) {
        // Stored before linking so that reset on a link failure can also delete these shaders.
        shaders = o;

        // Surfaces any error left by earlier GL calls before this method's own calls.
        assertNoError();
        final int id = getId();
        for (int i = 0; i < o.length; i++) {
            GLES20.glAttachShader(id, o[i].getId());
            assertNoError();
        }
        GLES20.glLinkProgram(id);
        assertNoError();
        if (!isLinked()) {
            // The log is read before reset, because reset deletes the program.
            String log = GLES20.glGetProgramInfoLog(id);
            reset();
            throw new CompileFailedException(log);
        }
        // Populated only after a successful link, since the active uniform and attribute counts
        // come from the linked program.
        int numUniforms = getUniformCount();
        for (int i = 0; i < numUniforms; i++) {
            Uniform u = readUniform(i);
            variables.put(u.getName(), u);
        }
        int numAttributes = getAttributeCount();
        for (int i = 0; i < numAttributes; i++) {
            VertexAttribute a = readAttribute(i);
            variables.put(a.getName(), a);
        }
    }
}
