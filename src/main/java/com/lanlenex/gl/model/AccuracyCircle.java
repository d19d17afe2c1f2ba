/*
 * Draws a location's accuracy as a circle on the map with a shader program. onCreate loads the
 * shaders, writes a unit circle once and looks up the shader variables. drawAccuracy reuses those
 * vertices, gives the shader the center and a scaled radius, and draws the outline as a line loop
 * and the interior as a triangle fan. The variable fields are assigned only in onCreate, so
 * onCreate must run before drawAccuracy.
 */
package com.lanlenex.gl.model;

import android.location.Location;
import android.opengl.GLES20;

import com.dranoria.GpsResources;
import com.fenbeno.geo.Point3D;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.GlObject;
import com.lanlenex.gl.ShaderProgram;
import com.lanlenex.gl.Uniform;
import com.lanlenex.gl.VertexAttribute;

public class AccuracyCircle extends ShaderProgram {

    /**
     * Number of points on the unit circle; the outline and the fill both use all of them.
     */
    private static final int SEGMENTS = 100;

    private VertexAttribute position;

    private Uniform projection;

    private Uniform pixelMatrix;

    private Uniform center;

    private Uniform radius;

    private Uniform color;

    private int vertexCount;

    private FloatVertexData vertices;

    /**
     * Draws an accuracy circle.
     *
     * @param scene       Current scene.
     * @param strokeColor Stroke color.
     * @param fillColor   Fill color.
     * @param strokeWidth Stroke width, scaled by the display density.
     * @param location    Accuracy circle center.
     * @param elevation   Accuracy circle Z coordinate.
     * @param radius      Accuracy circle radius.
     */
    public void drawAccuracy(Scene scene,
                             FloatColor strokeColor, FloatColor fillColor, float strokeWidth, Location location,
                             float elevation, float radius) {
        final Viewport cam = scene.getCamera();

        GlObject.assertNoError();
        use();
        position.bindData(vertices);
        position.enable();

        projection.setMatrix(cam.getMatrix());
        pixelMatrix.setMatrix(cam.getInverseMatrix());

        final Point3D pt = MercatorProjection.mercatorToLatLng((float) location.getLongitude(),
                (float) location.getLatitude());
        center.setVec3f(pt.xCoord, pt.yCoord, elevation);

        // The radius is multiplied by the secant factor of the latitude and divided by the camera
        // scale; with a factor of 2, a radius of 10 and a scale of 0.5 the shader receives 40.
        final float r = (float) (MercatorProjection.secant(location.getLatitude()) * radius / cam
                .getScale());
        this.radius.setFloat(r);

        GLES20.glLineWidth(density * strokeWidth);

        GlObject.assertNoError();
        // Both draws share the one color uniform, so each color is set just before its own draw
        // call.
        this.color.setVec4Vector(strokeColor);
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, vertexCount);
        GlObject.assertNoError();
        this.color.setVec4Vector(fillColor);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, vertexCount);
        GlObject.assertNoError();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        loadShaders(GpsResources.Raw.my_loc_vertex_shader, GpsResources.Raw.copy_fragment_shader);

        final CircleShape circle = new CircleShape();
        // The circle has radius 1 so the shader can scale it by u_Radius each frame without the
        // vertices being rewritten.
        circle.setRadius(1);
        vertices = FloatVertexData.create().withComponents(2).withCount(SEGMENTS).build();
        this.vertexCount = vertices.getCount();
        circle.writeVertices(vertices);

        position = (VertexAttribute) getVariable("a_Position");
        color = (Uniform) getVariable("u_Color");
        projection = (Uniform) getVariable("u_ProjectionMatrix");
        center = (Uniform) getVariable("u_Center");
        radius = (Uniform) getVariable("u_Radius");
        pixelMatrix = (Uniform) getVariable("u_PixelMatrix");
    }

}
