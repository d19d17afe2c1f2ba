/*
 * Draws a distance scale bar, its labels and the current zoom level at the viewport's left and top
 * edges. Each frame it measures the ground meters covered by a quarter of the viewport width at
 * the camera's center latitude. It then rounds that value to one the distance unit normalizes to
 * and stretches the bar to fit. The unit is either passed in or taken from the app's distance
 * formatter, and load re-reads it only in the second case.
 */
package com.lanlenex.gl.model;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import com.dranoria.DranoRia;
import com.dranoria.format.Channel;
import com.dranoria.format.MeasureUnit;
import com.dranoria.format.TextBuilder;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.Mat4;
import com.lanlenex.gl.ThemeColor;

public class ScaleBar extends Primitive {

    public final static Uri scaleUri = Scene.localUri(
            "scale");

    private final FloatVertexData vertices;

    private final Context context;

    private MeasureUnit format;

    /**
     * True when no unit was passed in, so load replaces format with the formatter's current
     * distance unit.
     */
    private final boolean ownsFormat;

    private FloatColor font;


    private final TextRenderer.FontSpec textStyle;

    private final float density;

    private final TextBuilder labelBuilder = new TextBuilder();

    public ScaleBar(Context context, TextRenderer.FontSpec textStyle) {
        this(context, textStyle, null);
    }

    private MeasureUnit createDefaultFormat() {
        return DranoRia.getInstance().measureFormatter().unitFor(
                Channel.DISTANCE);
    }

    public ScaleBar(Context context, TextRenderer.FontSpec textStyle, MeasureUnit format) {
        this.context = context;
        if (format == null) {
            ownsFormat = true;
            this.format = createDefaultFormat();
        } else {
            ownsFormat = false;
            this.format = format;
        }
        this.font = FloatColor.fromArgb(ThemeColor.utilityColor.getColor());
        this.textStyle = textStyle;
        // Read as point pairs, these 12 points outline the unit square, split it at x = 0.5 and
        // cross its left half at y = 0.5; draw scales the square to the bar's size.
        this.vertices = FloatVertexData.of(
                0, 0,
                0, 1, 0, 1,
                1, 1, 1, 1, 1, 0,
                1, 0, 0, 0, .5f, 0,
                .5f, 1, 0, .5f, .5f, .5f)
                .withComponents(2).build();
        // Read the same way as the scale TileLayer divides by, so the zoom label is computed like
        // the tiles' zoom, before TileLayer's maxZoom cap.
        this.density = MapLayerGroup.getConfiguredScale();
    }

    @Override
    public void load() throws DataUnavailableException {
        if (ownsFormat) {
            format = createDefaultFormat();
        }
    }

    @Override
    public void draw(Scene scene) {
        Viewport camera = scene.getCamera();
        TextRenderer spriteProgram = scene.getComponent(TextRenderer.class);
        float scale = spriteProgram.getDensity();
        float left = -camera.getWidth() / 2;
        float top = camera.getHeight() / 2;
        float sbw = camera.getWidth() / 4;
        double latitude = MercatorProjection.yToLatitude(camera.getCenter().yCoord);
        // Example: a view 1000 units wide gives sbw = 250, and at camera scale 10 and latitude 60°
        // (secant 2) the bar spans 250 · 10 / 2 = 1250 m.
        double scaleBarMeters = sbw * camera.getScale() / MercatorProjection.secant(latitude);
        float metersToUnits = MeasureUnit.meters.convert(format, (float) scaleBarMeters);
        float niceValue = format.normalize(metersToUnits);
        // If normalize gave 1 for 1.25 km, sbw becomes 250 · 1 / 1.25 = 200.
        sbw = sbw * niceValue / metersToUnits;
        float d = 12 * scale;
        // Distance labels are only drawn below 1000 km
        if (scaleBarMeters < 1.0e6) {
            labelBuilder.clear();
            // The first label is built with the unit off and the second, at twice the value,
            // with it on.
            labelBuilder.setUnitEnabled(false);
            format.display(context, labelBuilder, niceValue, 8);
            // Labels sit at sbw and 2·sbw from the left edge, marking the middle and the end of
            // the 2·sbw bar.
            spriteProgram.drawText(scene, textStyle, font, labelBuilder.toString(), left + sbw, top - d, 7,
                    Font.Alignment.CENTER);
            labelBuilder.clear();
            labelBuilder.setUnitEnabled(true);
            format.display(context, labelBuilder, niceValue * 2, 8);
            spriteProgram.drawText(scene, textStyle, font, labelBuilder.toString(), left + sbw * 2, top - d, 7,
                    Font.Alignment.CENTER);
        }
        int zoom = TileLayer.resolutionToZoom(camera.getScale() / density);
        spriteProgram.drawText(scene, textStyle, font, String.valueOf(zoom), left + 2 * sbw + d, top, 7,
                Font.Alignment.NEAR);
        // Line width is global GL state and stays set for later line draws.
        GLES20.glLineWidth(scale * 1.6f);
        ShapeProgram shape = scene.getComponent(ShapeProgram.class);
        Mat4 modelMatrix = new Mat4();
        modelMatrix.setIdentity();
        modelMatrix.translate(left + 6 * scale, top - 10 * scale, 4);
        // Stretches the unit square to 2·sbw by 7·scale, offset 6·scale from the left edge and
        // 10·scale below the top.
        modelMatrix.scale(2 * sbw, 7 * scale, 1);
        shape.drawLines(camera.getInverseMatrix(), modelMatrix, font, vertices);
    }

    @Override
    public void prepare(Scene scene) {
        font = FloatColor.fromArgb(ThemeColor.utilityColor.getColor());
    }

}
