package com.lanlenex.gl.model;

import android.opengl.GLES20;

import com.dranoria.GpsResources;
import com.fenbeno.geo.Point3D;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.ShaderProgram;
import com.lanlenex.gl.Uniform;
import com.lanlenex.gl.VertexAttribute;

/**
 * Draws highlighted target points.
 */
public class TargetProgram extends ShaderProgram {

    public VertexAttribute positionAttr;
    public Uniform projectionMatrix;
    public Uniform pixelMatrix;
    public Uniform targetUniform;
    public Uniform colorUniform;

    /**
     * Draws a target point.
     *
     * @param scene        Current scene.
     * @param location     The target location.
     * @param halfSize     Passed to the shader together with the location.
     * @param fillColor    The color of the line strip drawn along the vertices.
     * @param outlineColor The color of the triangle fan spanned by the vertices.
     * @param vertices     The vertices to draw.
     */
    public void drawTarget(Scene scene, Point3D location, float halfSize,
            FloatColor fillColor, FloatColor outlineColor, FloatVertexData vertices) {
        final Viewport cam = scene.getCamera();

        use();
        positionAttr.bindData(vertices);
        positionAttr.enable();
        // halfSize is carried in the third component of u_Target, and the fourth is fixed at 1.
        targetUniform.setVec4f(location.xCoord, location.yCoord, halfSize, 1f);
        // The pixel matrix receives the camera's inverse, and the projection receives the camera
        // matrix itself.
        pixelMatrix.setMatrix(cam.getInverseMatrix());
        projectionMatrix.setMatrix(cam.getMatrix());

        // The fan is drawn first so the line strip, using the same vertices, lands on top of it.
        colorUniform.setVec4Vector(outlineColor);
        final int count = vertices.getCount();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, count);

        colorUniform.setVec4Vector(fillColor);
        // Line width is one unit scaled by display density.
        GLES20.glLineWidth(density * 1f);
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, count);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The label vertex shader is reused, so the names looked up below must exist in it.
        loadShaders(GpsResources.Raw.label_vertex_shader, GpsResources.Raw.copy_fragment_shader);

        // Lookups must follow loadShaders, because the variables come from the loaded program.
        positionAttr = (VertexAttribute) getVariable("a_Position");

        pixelMatrix = (Uniform) getVariable("u_PixelMatrix");
        projectionMatrix = (Uniform) getVariable("u_ProjectionMatrix");
        targetUniform = (Uniform) getVariable("u_Target");
        colorUniform = (Uniform) getVariable("u_Color");
    }

}
