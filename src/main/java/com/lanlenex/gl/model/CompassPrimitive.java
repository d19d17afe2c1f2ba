/*
 * Draws a compass overlay: a diamond, a red north arrow and a white south arrow over a tinted,
 * outlined ring. The constructor builds every vertex buffer once in unit coordinates, with arrow
 * tips at y = ±1 and ring radius 1. Each draw rebuilds the model matrix by scaling with density,
 * then rotating by the heading. It also rebuilds the view matrix, which offsets the shape from the
 * camera's negative-x, negative-y edges. setHeading ignores small changes, so redraws are
 * requested only when the heading moves noticeably.
 */
package com.lanlenex.gl.model;

import android.net.Uri;
import android.opengl.GLES20;

import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.Mat4;
import com.lanlenex.gl.ThemeColor;

public class CompassPrimitive extends Primitive {

    private static final float ARROW_LENGTH = 15f;

    private static final float arrowHalfWidth = 0.3f;

    public static final Uri compassUri = Scene.localUri("compass");

    private float heading;

    private int insetY;

    private final FloatColor northColor = FloatColor.RED;

    private final FloatColor southColor = FloatColor.WHITE;

    private final Mat4 model = new Mat4();

    private final Mat4 view = new Mat4();

    private final FloatColor baseColor;

    private final FloatColor tintColor;

    private final FloatVertexData northArrow;

    private final FloatVertexData southArrow;

    private final FloatVertexData diamond;

    private final FloatVertexData ring;

    public CompassPrimitive() {
        baseColor = FloatColor.fromArgb(ThemeColor.utilityColor.getColor());
        // Fill for the ring: the theme color at 14% alpha, drawn under the full-alpha outline.
        tintColor = baseColor.withAlpha(0.14f);

        // Triangle with its base from (-0.3, 0) to (0.3, 0) and its tip at (0, -1). The south
        // arrow mirrors it with its tip at (0, 1).
        northArrow = FloatVertexData.of(-arrowHalfWidth, 0,
                arrowHalfWidth, 0, 0, -1)
                .withComponents(2).build();

        southArrow = FloatVertexData.of(-arrowHalfWidth, 0,
                arrowHalfWidth, 0, 0, 1)
                .withComponents(2).build();

        diamond = FloatVertexData.of(-arrowHalfWidth, 0, 0, -1,
                arrowHalfWidth, 0, 0, 1)
                .withComponents(2).build();

        final CircleShape circleShape = new CircleShape();
        circleShape.setRadius(1);

        // A 90-point ring, so CircleShape spaces its vertices 4 degrees apart. The same buffer
        // serves both as a filled fan and as a line loop.
        ring = FloatVertexData.create().withComponents(2).withCount(90).build();

        circleShape.writeVertices(ring);
    }

    @Override
    public void draw(Scene scene) {
        final Viewport camera = scene.getCamera();
        final ShapeProgram shapeRenderer = scene.getComponent(ShapeProgram.class);

        shapeRenderer.use();

        model.setIdentity();
        // Unit coordinates become 15 density-scaled pixels. At density 2, the arrow tips and the
        // ring sit 30 pixels from the center.
        model.scale(ARROW_LENGTH * shapeRenderer.getDensity(),
                ARROW_LENGTH * shapeRenderer.getDensity(), 1);
        model.rotate(-heading, 0f, 0f, 1f);

        view.setIdentity();
        // The compass is placed 19 density units in from the camera's negative edges and moved
        // further along y by insetY.
        view.translate(
                -camera.getWidth() / 2 + 19f * shapeRenderer.getDensity(),
                -camera.getHeight() / 2 + 19f * shapeRenderer.getDensity() + insetY, 7);

        GLES20.glLineWidth(1.2f * shapeRenderer.getDensity());

        final Mat4 matrix = view.multiply(model);

        // Draw order decides layering within the compass: diamond, then the two arrows, then the
        // translucent ring fill, then the ring outline.
        shapeRenderer.drawTriangleFan(camera.getInverseMatrix(), matrix,
                baseColor, diamond);

        shapeRenderer.drawTriangleStrip(camera.getInverseMatrix(), matrix,
                northColor, northArrow);

        shapeRenderer.drawTriangleStrip(camera.getInverseMatrix(), matrix,
                southColor, southArrow);

        shapeRenderer.drawTriangleFan(camera.getInverseMatrix(), matrix,
                tintColor, ring);

        shapeRenderer.drawLineLoop(camera.getInverseMatrix(), matrix,
                baseColor, ring);
    }

    public void setHeading(float newHeadingInDegrees) {
        // Only changes larger than 4 degrees are taken. From 10, a new value of 13 is ignored
        // while 15 is stored and redrawn. The raw difference is compared, so 359 to 1 counts as
        // 358.
        if (Math.abs(heading - newHeadingInDegrees) > 4) {
            heading = newHeadingInDegrees;
            requestRedraw();
        }
    }

    public void setInsetY(int insetY) {
        this.insetY = insetY;
    }
}
