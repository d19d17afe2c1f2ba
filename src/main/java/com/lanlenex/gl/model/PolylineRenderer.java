/*
 * Draws polylines as GL line strips using a single-colour shader, and defines the polyline classes
 * whose geometry it draws. onCreate must run before drawLine, because it loads the shaders and
 * looks up the attribute and uniform handles. PolylineBase holds the width, the colour and a
 * running bounding box. Its subclasses each own a two-component vertex buffer that stores points
 * after Mercator projection, and their draw methods pass that buffer to drawLine. StrokedPolyline
 * draws with its own line colour and skips transparent ones, while TrackPolyline draws with the
 * inherited colour and can move its points.
 */
package com.lanlenex.gl.model;

import android.opengl.GLES20;

import com.dranoria.R;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;
import com.fenbeno.geo.Position;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.GlObject;
import com.lanlenex.gl.Mat4;
import com.lanlenex.gl.ShaderProgram;
import com.lanlenex.gl.Uniform;
import com.lanlenex.gl.VertexAttribute;

public class PolylineRenderer extends ShaderProgram {

    private VertexAttribute positionAttribute;
    private Uniform colorUniform;
    private Uniform altitudeUniform;
    private Uniform projectionUniform;

    @Override
    protected void onCreate() {
        super.onCreate();
        loadShaders(R.raw.sm_copy_vertex_shader, R.raw.copy_fragment_shader);
        positionAttribute = (VertexAttribute) getVariable("a_Position");
        colorUniform = (Uniform) getVariable("u_Color");
        projectionUniform = (Uniform) getVariable("u_ProjectionMatrix");
        altitudeUniform = (Uniform) getVariable("u_Altitude");
    }

    public void drawLine(final FloatColor color, Mat4 matrix, final float lineWidth, final float altitude, final FloatVertexData data) {
        // Empty data draws nothing and makes no GL calls. position() counts floats at two per
        // vertex, so 6 floats give 3 vertices.
        if (data.position() > 0) {
            // The error checks bracket the draw, so a GL error left by earlier code is reported
            // separately from one this draw causes.
            GlObject.assertNoError();
            use();
            positionAttribute.bindData(data);
            positionAttribute.enable();
            colorUniform.setVec4Vector(color);
            altitudeUniform.setFloat(altitude);
            projectionUniform.setMatrix(matrix);
            // Width is scaled by screen density: with a density of 2, a lineWidth of 1.5 sets a
            // 3-pixel line.
            GLES20.glLineWidth(lineWidth * ShaderProgram.density);
            GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, data.position() / 2);
            GlObject.assertNoError();
        }
    }

    /**
     * The factories size the buffer in advance with withCount; the no-argument constructors leave
     * the size to the builder.
     */
    public static StrokedPolyline newStrokedPolyline(int numberOfPoints) {
        return new StrokedPolyline(numberOfPoints);
    }

    public static TrackPolyline newTrackPolyline(int numberOfPoints) {
        return new TrackPolyline(numberOfPoints);
    }

    public abstract static class PolylineBase {
        /**
         * Used directly only by TrackPolyline's draw; StrokedPolyline passes lineWidth but draws
         * in its own lineColor.
         */
        protected float lineWidth = 1f;
        protected FloatColor color = FloatColor.WHITE;
        /**
         * Starts null, so getBounds returns null until a point has been appended or moved with
         * movePoint.
         */
        private BoundingBox envelope;

        public abstract void addPoint(final float x, final float y);

        public abstract void draw(PolylineRenderer renderer, Mat4 matrix, float altitude);

        public abstract FloatVertexData getPath();

        public abstract void setPointAt(final int i, final Position position);

        protected void appendPoint(final FloatVertexData path, final float lng, final float lat) {
            float xy[] = {lng, lat};
            // Projection is done in place before both the bounds update and the append, so the
            // envelope is in the same Mercator space as the stored vertices.
            MercatorProjection.toMercatorInPlace(xy);
            this.envelope = BoundingBox.includeXY(this.envelope, xy[0], xy[1]);
            path.appendXY(xy[0], xy[1]);
        }

        public BoundingBox getBounds() {
            return this.envelope;
        }

        protected void movePoint(final FloatVertexData data, final int i, final float x, final float y) {
            // Projected the same way as appendPoint, so callers pass longitude as x and latitude
            // as y.
            float xy[] = {x, y};
            MercatorProjection.toMercatorInPlace(xy);
            this.envelope = BoundingBox.includeXY(this.envelope, xy[0], xy[1]);
            data.setXY(i, xy[0], xy[1]);
        }

        public void setColor(final FloatColor color) {
            this.color = color;
        }

        public void setLineWidth(final float lineWidth) {
            this.lineWidth = lineWidth;
        }
    }

    public static class StrokedPolyline extends PolylineBase {

        private final FloatVertexData path;
        /**
         * Kept separate from the inherited color: draw uses only this field, so setColor does not
         * change how a StrokedPolyline is drawn.
         */
        private FloatColor lineColor = FloatColor.WHITE;

        public StrokedPolyline() {
            this.path = FloatVertexData.create().withComponents(2).build();
        }

        public StrokedPolyline(final int numberOfPoints) {
            this.path = FloatVertexData.create().withComponents(2).withCount(numberOfPoints).build();
        }

        @Override
        public void addPoint(final float x, final float y) {
            super.appendPoint(path, x, y);
        }

        @Override
        public void draw(PolylineRenderer renderer, final Mat4 matrix, final float altitude) {
            // Skip drawing when the line color is missing or fully transparent
            if(lineColor != null && lineColor.alpha > 0f) {
                // drawLine sets the same width again, so this call repeats the setting.
                GLES20.glLineWidth(this.lineWidth * ShaderProgram.density);
                renderer.drawLine(lineColor, matrix, lineWidth, altitude, path);
            }
        }

        @Override
        public FloatVertexData getPath() {
            return path;
        }

        @Override
        public void setPointAt(final int i, final Position position) {
            // Writes through MercatorProjection directly and, unlike movePoint, leaves the
            // envelope unchanged.
            MercatorProjection.setMercatorVertex(this.path, i, position.getLng(), position.getLat());
        }

        public void closePath() {
            // Appends a copy of the first vertex so the line strip ends where it began; this reads
            // vertex 0, so at least one point must exist first.
            path.appendXY(path.getX(0), path.getY(0));
        }

        public Point3D getPoint(final int index) {
            // Returns the stored Mercator x and y, not latitude and longitude.
            return new Point3D(path.getX(index), path.getY(index));
        }

        public void setLineColor(final FloatColor lineColor) {
            this.lineColor = lineColor;
        }

        public int getPointCount() {
            return path.getCount();
        }
    }

    public static class TrackPolyline extends PolylineBase {

        private final FloatVertexData path;

        public TrackPolyline() {
            this.path = FloatVertexData.create().withComponents(2).build();
        }

        public TrackPolyline(final int numberOfPoints) {
            this.path = FloatVertexData.create().withComponents(2).withCount(numberOfPoints).build();
        }

        @Override
        public void addPoint(final float x, final float y) {
            super.appendPoint(path, x, y);
        }

        @Override
        public void draw(PolylineRenderer renderer, final Mat4 matrix, final float altitude) {
            // No alpha check here: a transparent color still issues the draw call.
            renderer.drawLine(color, matrix, lineWidth, altitude, path);
        }

        @Override
        public FloatVertexData getPath() {
            return this.path;
        }

        @Override
        public void setPointAt(final int i, final Position position) {
            MercatorProjection.setMercatorVertex(this.path, i, position.getLng(), position.getLat());
        }

        public Point3D getPoint(final int index) {
            return new Point3D(this.path.getX(index), this.path.getY(index));
        }

        public void setCoordinates(final int index, final float lng, final float lat) {
            // Goes through movePoint, so unlike setPointAt this also extends the bounds with the
            // new position.
            movePoint(this.path, index, lng, lat);
        }

        public void setPoint(final int index, final Point3D point) {
            movePoint(this.path, index, point.xCoord, point.yCoord);
        }

        public int getPointCount() {
            return path.getCount();
        }
    }

}
