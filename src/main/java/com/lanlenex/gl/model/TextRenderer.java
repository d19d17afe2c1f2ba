/*
 * A shader program for drawing text and textured quads. Fonts are cached per FontSpec, which
 * compares by typeface and size, so equal specs reuse one Font instance. Text calls make sure the
 * program exists, then hand the drawing, along with this renderer, to the Font. drawTexturedQuad
 * sets the color, camera, texture, vertex and offset inputs and draws a four-vertex strip.
 * onCreate loads the shaders and looks up each attribute and uniform handle. onDestroy empties the
 * font cache.
 */
package com.lanlenex.gl.model;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.text.TextPaint;

import com.dranoria.GpsResources;
import com.fenbeno.geo.Point3D;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.ShaderProgram;
import com.lanlenex.gl.Texture;
import com.lanlenex.gl.Uniform;
import com.lanlenex.gl.VertexAttribute;

import java.util.HashMap;
import java.util.Map;

public class TextRenderer extends ShaderProgram {

    private VertexAttribute positionAttribute;

    private VertexAttribute texCoordAttribute;

    private Uniform pixelMatrix;

    private Uniform textureUnit;

    private Uniform offset;

    private Uniform pixelOffset;

    private Uniform color;

    /**
     * Keyed by FontSpec.equals and hashCode, so a new FontSpec with the same typeface and size
     * finds the cached Font.
     */
    private final Map<FontSpec, Font> fontCache = new HashMap<FontSpec, Font>();

    private Font getFont(FontSpec fontSpec) {
        Font font = fontCache.get(fontSpec);

        if (font == null) {
            font = new Font(fontSpec);
            fontCache.put(fontSpec, font);
        }

        return font;
    }

    public static FontSpec createFontSpec(Typeface typeface, float fontSize) {
        return new FontSpec(typeface, fontSize);
    }

    public static FontSpec createScaledFontSpec(Typeface typeface, float fontSize) {
        // Size is multiplied by the system scaledDensity, so 16.5 at a scaledDensity of 2 gives a
        // 33-pixel font.
        return createFontSpec(typeface,
                fontSize * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    public void drawText(Scene scene, FontSpec fontSpec, FloatColor fillColor, String text,
                         float x, float y, float z, Font.Alignment alignment) {
        // Unclipped drawing is the clipped path with a null inset.
        drawClippedText(scene, fontSpec, fillColor, text, null, x, y, z, alignment);
    }

    public void drawClippedText(Scene scene, FontSpec fontSpec, FloatColor fillColor, String text,
                                Point3D inset, float x, float y, float z, Font.Alignment alignment) {
        // Creating the program first means the handles set in onCreate exist before the Font
        // draws.
        ensureCreated();
        getFont(fontSpec).drawText(scene, this, fillColor, text, inset, x, y, z, alignment);
    }

    public void drawLabel(Scene scene, TextLabel label) {
        // The label's position field is passed as the fill color and its bounds as the inset, and
        // alignment is always NEAR.
        drawClippedText(scene, TextLabel.getFont(label), TextLabel.getPosition(label),
                TextLabel.getText(label), TextLabel.getBounds(label), TextLabel.getX(label),
                TextLabel.getY(label), TextLabel.getZ(label),
                Font.Alignment.NEAR);
    }

    public void drawTexturedQuad(Scene scene, Texture texture, FloatColor fillColor,
                                 FloatVertexData textureCoordinates,
                                 FloatVertexData vertexData, Point3D topRightCorner,
                                 float x, float y, float z) {

        final Viewport camera = scene.getCamera();

        // The program must be in use before any uniform or attribute below is set.
        use();

        color.setVec4Vector(fillColor);

        pixelMatrix.setMatrix(camera.getInverseMatrix());

        // The texture is bound on unit 0, and the sampler uniform is set to 0 to match.
        texture.activate(GLES20.GL_TEXTURE0);
        texture.bind();
        textureUnit.setInt(0);

        positionAttribute.bindData(vertexData);
        positionAttribute.enable();

        texCoordAttribute.bindData(textureCoordinates);
        texCoordAttribute.enable();

        pixelOffset.setVec3f(x, y, z);

        // With no corner, the offset is zero. Otherwise the corner is taken as (x, y, 0, 1) and
        // transformed by the camera matrix, and its x, y and alpha components fill u_Offset.
        if (topRightCorner == null) {
            offset.setVec3f(0, 0, 0);
        } else {
            final FloatColor tc = new FloatColor(topRightCorner.xCoord,
                    topRightCorner.yCoord, 0, 1);
            final FloatColor t = camera.getMatrix().transform(tc);
            offset.setVec3f(t.x, t.y, t.alpha);
        }

        // Four vertices as a strip, so both vertex buffers need at least four entries.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        texture.unbind();
    }

    public void prepareText(FontSpec spec, String text) {
        // Lets callers build a text's glyphs ahead of drawing it.
        getFont(spec).prepareGlyphs(text);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        loadShaders(GpsResources.Raw.text_vertex_shader, GpsResources.Raw.color_texture_fragment_shader);

        positionAttribute = (VertexAttribute) getVariable("a_Position");
        texCoordAttribute = (VertexAttribute) getVariable("a_TextureCoordinates");
        pixelMatrix = (Uniform) getVariable("u_PixelMatrix");
        textureUnit = (Uniform) getVariable("u_TextureUnit");
        offset = (Uniform) getVariable("u_Offset");
        pixelOffset = (Uniform) getVariable("u_PixelOffset");
        color = (Uniform) getVariable("u_Color");
    }

    @Override
    protected void onDestroy() {
        // Cached fonts are dropped before the program itself is torn down.
        fontCache.clear();
        super.onDestroy();
    }

    /**
     * Font settings plus a white, filled, antialiased TextPaint built from them. equals and
     * hashCode use only typeface and size.
     */
    public static class FontSpec {

        public final Typeface typeface;

        public final float size;

        public final TextPaint paint;

        public final Paint.FontMetrics metrics;

        public final float lineHeight;

        FontSpec(Typeface typeface, float size) {
            this.typeface = typeface;
            this.size = size;

            paint = new TextPaint();
            paint.setTypeface(typeface);
            paint.setTextSize(size);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);

            metrics = new Paint.FontMetrics();
            paint.getFontMetrics(metrics);
            // top is above the baseline and negative, so with top = -15 and bottom = 4, lineHeight
            // is 19.
            lineHeight = metrics.bottom - metrics.top;
        }

        public float measureWidth(String text) {
            return paint.measureText(text);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            // Requires the exact same class, so a subclass instance never equals a FontSpec.
            if (obj.getClass() != getClass()) {
                return false;
            }

            final FontSpec fs = (FontSpec) obj;

            // The hash XORs the typeface hash with the size's bit pattern.
            return fs.typeface.equals(typeface) && fs.size == size;
        }

        @Override
        public int hashCode() {
            return typeface.hashCode() ^ Float.floatToIntBits(size);
        }
    }

    /**
     * An immutable set of draw arguments, read back through package-level static accessors by
     * drawLabel.
     */
    public static class TextLabel {
        private final FontSpec font;
        private final FloatColor position;
        private final String text;
        private final Point3D bounds;
        private final float x;
        private final float y;
        private final float z;

        public TextLabel(FontSpec font, FloatColor position, String text, Point3D bounds, float x, float y, float z) {
            this.font = font;
            this.position = position;
            this.text = text;
            this.bounds = bounds;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        static FloatColor getPosition(TextLabel l) {
            return l.position;
        }

        static FontSpec getFont(TextLabel l) {
            return l.font;
        }

        static float getZ(TextLabel l) {
            return l.z;
        }

        static String getText(TextLabel l) {
            return l.text;
        }

        static Point3D getBounds(TextLabel l) {
            return l.bounds;
        }

        static float getX(TextLabel l) {
            return l.x;
        }

        static float getY(TextLabel l) {
            return l.y;
        }
    }

}
