/*
 * Stores integer vertex attributes in an IntBuffer addressed like the float variant, as offset +
 * index*stride ints, and passes them to GLES20 as a GL_INT attribute pointer. Unlike the float
 * variant it never grows and takes no lock: appends write at the buffer position and throw
 * BufferOverflowException once it is full. Builders wrap a caller's buffer, copy given values into
 * a new direct buffer, or leave build to allocate one from offset, count and stride.
 */
package com.lanlenex.gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class IntVertexData extends VertexData {
    /**
     * Evaluates to 4.
     */
    public final static int BYTES_PER_INT = 4 * Byte.SIZE / Byte.SIZE;

    private final IntBuffer buffer;

    @Override
    public int getElementBytes() {
        return BYTES_PER_INT;
    }

    IntVertexData(IntBuffer buffer, int components, int offset, int stride) {
        super(offset, components, stride);
        this.buffer = buffer;
    }

    public static IntBuilder create() {
        return new IntBuilder();
    }

    public static IntBuilder wrap(IntBuffer buffer) {
        IntBuilder builder = new IntBuilder();
        // The caller's buffer is kept as is, so its position and limit are shared with the caller.
        builder.buffer = buffer;
        return builder;
    }

    private static IntBuffer toBuffer(int[] values) {
        IntBuffer buffer = ByteBuffer.allocateDirect(
                values.length*BYTES_PER_INT)
                .order(ByteOrder.nativeOrder())
                .asIntBuffer();
        // The put leaves the position after the values; the getters use absolute indices and
        // bindTo rewinds, so neither depends on it.
        buffer.put(values);
        return buffer;
    }

    public static IntBuilder of(int... values) {
        IntBuilder builder = new IntBuilder();
        builder.buffer = toBuffer(values);
        return builder;
    }

    @Override
    Buffer getBuffer() {
        return buffer;
    }

    @Override
    void bindTo(VertexAttribute a) {
        // Rewinds, so GL reads from element 0. stride goes to GL in bytes, as in the float
        // version, which multiplies by the element size.
        buffer.rewind();
        GLES20.glVertexAttribPointer(a.index, components, GLES20.GL_INT, false,
                stride * BYTES_PER_INT, buffer);
        GlObject.assertNoError();
    }

    @Override
    public void rewind() {
        buffer.rewind();
    }

    public int getX(int index) {
        // Absolute read that ignores the position: index 1 with offset 0 and stride 2 reads int 2.
        return buffer.get(offset + index*stride);
    }

    public int getY(int index) {
        return buffer.get(offset + index*stride + 1);
    }

    public int getZ(int index) {
        return buffer.get(offset + index*stride + 2);
    }

    public int getW(int index) {
        return buffer.get(offset + index*stride + 3);
    }

    public void seek(int index) {
        // Moves the write position, so later appends overwrite from this vertex on.
        buffer.position(offset + index * stride);
    }

    public void appendXY(int x, int y) {
        // Relative puts with no capacity check, written at the current position.
        buffer.put(x);
        buffer.put(y);
    }

    public void appendXYZ(int x, int y, int z) {
        this.buffer.put(x);
        this.buffer.put(y);
        this.buffer.put(z);
    }

    public void append(int[] vertices) {
        buffer.put(vertices);
    }

    /**
     * setBuffer lets code in this package replace a builder's buffer before build.
     */
    public static class IntBuilder extends Builder<IntBuilder> {
        private IntBuffer buffer;

        static void setBuffer(IntBuilder builder, IntBuffer buffer) {
            builder.buffer = buffer;
        }

        private IntBuilder() {}

        /**
         * With offset 2, count 5 and stride 3 the new buffer holds 2 + 5*3 = 17 ints, 68 bytes;
         * with count left at 0 it holds only the offset.
         */
        public IntVertexData build() {
            if(buffer == null) {
                // Allocates offsetValue + countValue * stride() ints when no buffer was supplied.
                buffer = ByteBuffer.allocateDirect(
                        (offsetValue + countValue * stride()) * BYTES_PER_INT)
                        .order(ByteOrder.nativeOrder())
                        .asIntBuffer();
            }
            return new IntVertexData(buffer, componentValue, offsetValue, stride());
        }
    }
}
