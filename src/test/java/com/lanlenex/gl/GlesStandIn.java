package com.lanlenex.gl;

import android.graphics.Paint;
import android.opengl.GLES20;

import com.dranoria.AppHost;
import com.lanlenex.gl.model.Scene;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowPaint;

/**
 * Stands in for the GL driver's program introspection, which Robolectric's GLES20 leaves as no-ops
 * (no active attributes or uniforms): a linked program reports the attributes and uniforms its
 * attached shader sources declare and use, in declaration order, each located at its index (size 1,
 * type not reported). All other GL calls stay Robolectric's. {@link Fonts} gives Robolectric's Paint
 * font metrics.
 */
@Implements(GLES20.class)
public class GlesStandIn extends ShadowGLES20 {

    private static final Pattern DECLARATION =
            Pattern.compile("\\b(attribute|uniform)\\s+(?:(?:lowp|mediump|highp)\\s+)?\\w+\\s+(\\w+)\\s*;");
    private static final Map<Integer, String> sources = new HashMap<>();
    private static final Map<Integer, List<Integer>> attached = new HashMap<>();
    private static final Map<Integer, List<String>[]> linked = new HashMap<>();

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        sources.put(shader, source.replaceAll("//.*|/\\*(?s:.*?)\\*/", ""));
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        attached.computeIfAbsent(program, p -> new ArrayList<>()).add(shader);
    }

    /** Keeps a declared variable whose name the program's sources use beyond its declarations. */
    @Implementation
    @SuppressWarnings("unchecked")
    protected static void glLinkProgram(int program) {
        StringBuilder all = new StringBuilder();
        for (int shader : attached.getOrDefault(program, new ArrayList<>())) {
            all.append(sources.get(shader)).append('\n');
        }
        List<String>[] active = new List[]{new ArrayList<>(), new ArrayList<>()};
        Map<String, Integer> declared = new HashMap<>();
        Matcher m = DECLARATION.matcher(all);
        while (m.find()) {
            declared.merge(m.group(2), 1, Integer::sum);
            List<String> list = active[m.group(1).equals("uniform") ? 0 : 1];
            if (!list.contains(m.group(2))) {
                list.add(m.group(2));
            }
        }
        for (List<String> list : active) {
            list.removeIf(v -> {
                Matcher uses = Pattern.compile("\\b" + v + "\\b").matcher(all);
                int n = 0;
                while (uses.find()) {
                    n++;
                }
                return n <= declared.get(v);
            });
        }
        linked.put(program, active);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        ShadowGLES20.glGetProgramiv(program, pname, params, offset);
        if (pname == GLES20.GL_ACTIVE_UNIFORMS || pname == GLES20.GL_ACTIVE_ATTRIBUTES) {
            params[offset] = linked.get(program)[pname == GLES20.GL_ACTIVE_UNIFORMS ? 0 : 1].size();
        }
    }

    @Implementation
    protected static void glGetActiveUniform(int program, int index, int bufsize, int[] length, int lengthOffset,
            int[] size, int sizeOffset, int[] type, int typeOffset, byte[] name, int nameOffset) {
        describe(linked.get(program)[0].get(index), length, lengthOffset, size, sizeOffset, name, nameOffset);
    }

    @Implementation
    protected static void glGetActiveAttrib(int program, int index, int bufsize, int[] length, int lengthOffset,
            int[] size, int sizeOffset, int[] type, int typeOffset, byte[] name, int nameOffset) {
        describe(linked.get(program)[1].get(index), length, lengthOffset, size, sizeOffset, name, nameOffset);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return linked.get(program)[0].indexOf(name);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return linked.get(program)[1].indexOf(name);
    }

    private static void describe(String v, int[] length, int lengthOffset, int[] size, int sizeOffset,
            byte[] name, int nameOffset) {
        byte[] bytes = v.getBytes();
        System.arraycopy(bytes, 0, name, nameOffset, bytes.length);
        length[lengthOffset] = bytes.length;
        size[sizeOffset] = 1;
    }

    /**
     * Gives the scene a 480x800 surface on a GL that draws nothing and runs frames until the
     * frame loop has placed the camera (before that, a frame only clears the surface).
     */
    public static GL10 startFrames(Scene scene) throws InterruptedException {
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);
        scene.onSurfaceCreated(gl, new EGLConfig() { });
        scene.onSurfaceChanged(gl, 480, 800);
        scene.onDrawFrame(gl);
        AppHost.waitFor(Duration.ofMillis(40), () -> scene.getCamera().getBounds() != null);
        return gl;
    }

    /** Robolectric's Paint measures no font: metrics in proportion to the text size, as a sans font has. */
    @Implements(Paint.class)
    public static class Fonts extends ShadowPaint {

        @Implementation
        protected float getFontMetrics(Paint.FontMetrics metrics) {
            float size = getTextSize();
            metrics.top = -1.06f * size;
            metrics.ascent = -0.93f * size;
            metrics.descent = 0.24f * size;
            metrics.bottom = 0.27f * size;
            metrics.leading = 0;
            return metrics.descent - metrics.ascent;
        }
    }
}
