/*
 * Wraps a general shader program that draws caller-supplied 2D vertex data in one flat color,
 * using a model matrix and a projection. Each public method picks a GL primitive mode and passes
 * it to draw, which binds the program, vertex data and uniforms and then draws every vertex.
 * onCreate must run first to load the shaders and look up the variables.
 */
package com.lanlenex.gl.model;

import android.opengl.GLES20;

import com.dranoria.GpsResources;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.Mat4;
import com.lanlenex.gl.ShaderProgram;
import com.lanlenex.gl.Uniform;
import com.lanlenex.gl.VertexAttribute;

public class ShapeProgram extends ShaderProgram {

    private VertexAttribute positionAttr;

    private Uniform modelMatrixUniform;

    private Uniform projectionUniform;

    private Uniform colorUniform;

    private void draw(Mat4 projection, Mat4 modelMatrix, FloatColor color, FloatVertexData vertexData, int kind) {
        // use() comes first because uniform values are set on the program currently in use.
        use();
        positionAttr.bindData(vertexData);
        positionAttr.enable();
        modelMatrixUniform.setMatrix(modelMatrix);
        projectionUniform.setMatrix(projection);
        colorUniform.setVec4Vector(color);
        // Draws from vertex 0 through the count the vertex data reports.
        GLES20.glDrawArrays(kind, 0, vertexData.getCount());
    }

    /**
     * Connects consecutive vertices and closes the loop back to the first.
     */
    public void drawLineLoop(Mat4 projection, Mat4 modelMatrix, FloatColor color, FloatVertexData vertexData) {
        draw(projection, modelMatrix, color, vertexData, GLES20.GL_LINE_LOOP);
    }

    /**
     * Connects consecutive vertices without closing the shape.
     */
    public void drawLineStrip(Mat4 projection, Mat4 modelMatrix, FloatColor color, FloatVertexData vertexData) {
        draw(projection, modelMatrix, color, vertexData, GLES20.GL_LINE_STRIP);
    }

    /**
     * Each pair of vertices is its own segment; an odd last vertex is ignored.
     */
    public void drawLines(Mat4 projection, Mat4 modelMatrix, FloatColor color, FloatVertexData vertexData) {
        draw(projection, modelMatrix, color, vertexData, GLES20.GL_LINES);
    }

    /**
     * The first vertex is shared by every triangle.
     */
    public void drawTriangleFan(Mat4 projection, Mat4 modelMatrix, FloatColor color, FloatVertexData vertexData) {
        draw(projection, modelMatrix, color, vertexData, GLES20.GL_TRIANGLE_FAN);
    }

    /**
     * Every three vertices form an independent triangle; leftover vertices are ignored.
     */
    public void drawTriangles(Mat4 projection, Mat4 modelMatrix, FloatColor color, FloatVertexData vertexData) {
        draw(projection, modelMatrix, color, vertexData, GLES20.GL_TRIANGLES);
    }

    /**
     * Each vertex after the second makes a triangle with the two before it.
     */
    public void drawTriangleStrip(Mat4 projection, Mat4 modelMatrix, FloatColor color, FloatVertexData vertexData) {
        draw(projection, modelMatrix, color, vertexData, GLES20.GL_TRIANGLE_STRIP);
    }

    public void drawPoints(Mat4 projection, Mat4 modelMatrix, FloatColor color, FloatVertexData vertexData) {
        // Draws each vertex as a single point.
        draw(projection, modelMatrix, color, vertexData, GLES20.GL_POINTS);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadShaders(GpsResources.Raw.draw_vertex_shader, GpsResources.Raw.copy_fragment_shader);

        positionAttr = (VertexAttribute) getVariable("a_Position");
        modelMatrixUniform = (Uniform) getVariable("u_ModelMatrix");
        projectionUniform = (Uniform) getVariable("u_ProjectionMatrix");
        colorUniform = (Uniform) getVariable("u_Color");
    }
}
