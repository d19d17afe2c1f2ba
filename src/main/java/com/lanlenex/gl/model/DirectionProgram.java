/*
 * Draws a thin direction arrow, a single triangle pointing away from a target point at a given
 * azimuth. onCreate loads the shaders, looks up the variables and builds the triangle in pixel
 * units from the system density. drawDirection binds the triangle and passes the target, both
 * camera matrices, the color and the azimuth in radians. onCreate must run before drawDirection.
 */
package com.lanlenex.gl.model;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.dranoria.GpsResources;
import com.fenbeno.geo.Point3D;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.ShaderProgram;
import com.lanlenex.gl.Uniform;
import com.lanlenex.gl.VertexAttribute;

public class DirectionProgram extends ShaderProgram {

    public VertexAttribute positionAttr;

    public Uniform projectionUniform;

    public Uniform pixelMatrixUniform;

    public Uniform targetUniform;

    public Uniform colorUniform;

    private Uniform azimuthUniform;

    private FloatVertexData arrowVertices;

    public void drawDirection(Scene scene, FloatColor color, Point3D target, float azimuth) {
        final Viewport camera = scene.getCamera();
        use();
        positionAttr.bindData(arrowVertices);
        positionAttr.enable();
        // The target sits at z = 3, the same depth IconPrimitive passes for its sprites.
        targetUniform.setVec3f(target.xCoord, target.yCoord, 3f);
        // The inverse camera matrix goes in as the pixel matrix, next to the forward projection.
        pixelMatrixUniform.setMatrix(camera.getInverseMatrix());
        projectionUniform.setMatrix(camera.getMatrix());
        colorUniform.setVec4Vector(color);
        // Callers give the azimuth in degrees; the shader receives radians.
        azimuthUniform.setFloat((float) Math.toRadians(azimuth));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, arrowVertices.getCount());
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadShaders(GpsResources.Raw.direction_vertex_shader, GpsResources.Raw.copy_fragment_shader);

        positionAttr = (VertexAttribute) getVariable("a_Position");
        projectionUniform = (Uniform) getVariable("u_ProjectionMatrix");
        pixelMatrixUniform = (Uniform) getVariable("u_PixelMatrix");
        colorUniform = (Uniform) getVariable("u_Color");
        azimuthUniform = (Uniform) getVariable("u_Azimuth");
        targetUniform = (Uniform) getVariable("u_Target");
        // The triangle is 2 dp wide at its base and 60 dp long toward negative y; at density 2 its
        // vertices are (2,0), (0,-120) and (-2,0).
        final float density = Resources.getSystem().getDisplayMetrics().density;
        final float dx = 1f * density;
        final float dy = -60f * density;
        arrowVertices = FloatVertexData.of(
                dx, 0, 0, dy, -dx, 0)
                .withComponents(2)
                .build();
    }
}
