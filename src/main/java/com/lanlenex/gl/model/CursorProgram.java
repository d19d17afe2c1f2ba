/*
 * Wraps the shader program that draws the cursor crosshair as line segments. onCreate loads the
 * shaders and looks up the attribute and uniforms by name. drawCursor binds a fixed four-vertex
 * cross, fills the uniforms and issues the draw. onCreate must run before drawCursor, because the
 * fields stay null until then.
 */
package com.lanlenex.gl.model;

import android.opengl.GLES20;

import com.dranoria.GpsResources;
import com.fenbeno.geo.Point3D;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.Mat4;
import com.lanlenex.gl.ShaderProgram;
import com.lanlenex.gl.Uniform;
import com.lanlenex.gl.VertexAttribute;

public class CursorProgram extends ShaderProgram {

    /**
     * Four 2D vertices that make two crossing segments, one horizontal and one vertical, each
     * spanning -1 to +1; GL_LINES draws them as two pairs.
     */
    private static final FloatVertexData QUAD_VERTICES = FloatVertexData.of(
            -1f, 0f,
            +1f, 0f,
            0f, -1f,
            0f, +1f)
            .withComponents(2)
            .build();

    public VertexAttribute positionAttr;

    public Uniform projectionUniform;

    public Uniform centerUniform;

    public Uniform hotSpotUniform;

    public Uniform colorUniform;

    public Uniform sizeUniform;

    @Override
    protected void onCreate() {
        super.onCreate();
        loadShaders(GpsResources.Raw.cursor_vertex_shader, GpsResources.Raw.copy_fragment_shader);

        positionAttr = (VertexAttribute) getVariable("a_Position");
        projectionUniform = (Uniform) getVariable("u_ProjectionMatrix");
        colorUniform = (Uniform) getVariable("u_Color");
        centerUniform = (Uniform) getVariable("u_Center");
        hotSpotUniform = (Uniform) getVariable("u_HotSpot");
        sizeUniform = (Uniform) getVariable("u_Size");
    }

    public void drawCursor(Mat4 matrix, FloatColor color, float chatRadius, Point3D hotSpot, Point3D center, float z) {
        use();
        positionAttr.bindData(QUAD_VERTICES);
        positionAttr.enable();
        projectionUniform.setMatrix(matrix);
        // A null hotSpot sends the origin, so the shader still gets a defined value when nothing
        // was hit.
        if (hotSpot != null) {
            hotSpotUniform.setVec3f(hotSpot.xCoord, hotSpot.yCoord, z);
        } else {
            hotSpotUniform.setVec3f(0f, 0f, 0f);
        }
        centerUniform.setVec3f(center.xCoord, center.yCoord, z);

        colorUniform.setVec4Vector(color);
        // The size is whatever radius the caller passes; CursorTool passes LOUPE_RADIUS times the
        // camera scale.
        sizeUniform.setFloat(chatRadius);

        GLES20.glDrawArrays(GLES20.GL_LINES, 0, QUAD_VERTICES.getCount());
    }
}
