package com.lanlenex.gl;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Compiles the shaders of the programs from raw GLSL resources, once per resource and GL context,
 * and holds one created instance of each program class.
 */
public final class ShaderLibrary {

    private final Context context;
    private final Map<Integer, VertexShader> vertexShaders = new HashMap<>();
    private final Map<Integer, FragmentShader> fragmentShaders = new HashMap<>();
    private final Map<Class<?>, ShaderProgram> programs = new HashMap<>();

    public ShaderLibrary(Context context) {
        this.context = context;
    }

    public synchronized VertexShader getVertexShader(int rawResource) {
        VertexShader shader = vertexShaders.get(rawResource);
        if (shader == null) {
            shader = new VertexShader(context, rawResource);
            vertexShaders.put(rawResource, shader);
        }
        return shader;
    }

    public synchronized FragmentShader getFragmentShader(int rawResource) {
        FragmentShader shader = fragmentShaders.get(rawResource);
        if (shader == null) {
            shader = new FragmentShader(context, rawResource);
            fragmentShaders.put(rawResource, shader);
        }
        return shader;
    }

    /**
     * The program of the given class, created and linked on first request. Call on the GL thread.
     */
    public synchronized <T extends ShaderProgram> T get(Class<T> type) {
        ShaderProgram program = programs.get(type);
        if (program == null) {
            try {
                program = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create program " + type, e);
            }
            program.initialize(this);
            programs.put(type, program);
        }
        return type.cast(program);
    }

    /**
     * Forgets the compiled shaders and programs; they belong to a GL context that is gone or going. The next
     * request compiles them again.
     */
    public synchronized void reset() {
        vertexShaders.clear();
        fragmentShaders.clear();
        programs.clear();
    }
}
