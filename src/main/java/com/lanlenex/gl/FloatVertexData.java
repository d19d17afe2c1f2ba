/*
 * Holds float vertex attributes in a direct, native-order FloatBuffer that grows as values are
 * appended and is handed to GLES20 as an attribute pointer. Vertices are addressed as offset +
 * index*stride floats, with X, Y, Z and W in the first four slots of each; appends write at the
 * buffer position and grow the buffer first when space runs short. The of, create and copy
 * builders choose the buffer, and build allocates one when none was given. Appends, the indexed
 * multi-value setters, bindTo and toArray all take one lock, which grow also takes.
 */
package com.lanlenex.gl;

import android.opengl.GLES20;

import com.fenbeno.geo.Point3D;
import com.lanlenex.util.GpsLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FloatVertexData extends VertexData {
    public final static int BYTES_PER_FLOAT = Float.SIZE / Byte.SIZE;
    /**
     * grow uses this as a vertex count, 12, while the buffer holds fewer than 6 vertices.
     */
    private final static int MIN_GROWTH = 3*BYTES_PER_FLOAT;
    private FloatBuffer buffer;
    private final Object lock = new Object();

    FloatVertexData(FloatBuffer buffer, int components, int offset, int stride) {
        super(offset, components, stride);
        this.buffer = buffer;
    }

    @Override
    public int getElementBytes() {
        return BYTES_PER_FLOAT;
    }

    public static FloatBuilder of(float... values) {
        FloatBuilder builder = new FloatBuilder();
        // The buffer holds exactly the given values and its position ends after them, so the next
        // append grows it.
        builder.buffer = allocateBuffer(values.length, 1);
        builder.buffer.put(values);
        return builder;
    }

    static FloatBuffer allocate(int count, int stride) {
        return allocateBuffer(count, stride);
    }

    private static FloatBuffer allocateBuffer(int count, int stride) {
        GpsLog.verbose("Allocating buffer for " + count + " elements with stride " + stride);
        // Capacity is count*stride floats, allocated direct and in native byte order as GL client
        // arrays need.
        return ByteBuffer.allocateDirect(
                count*stride*BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
    }

    private void ensureRemaining(int remaining) {
        // remaining is a count of floats, as the append methods pass their value counts.
        if(buffer.remaining() < remaining) {
            grow(remaining);
        }
    }

    private void grow(int requiredBytes) {
        synchronized (lock) {
            // Adds half the current vertex count, or MIN_GROWTH below 6 vertices, but at least
            // enough for the request: 40 floats at stride 2 is 20 vertices, grow is max(10,
            // 3/2+1=2) = 10, so the new buffer holds 30 vertices, 60 floats.
            int items = buffer.capacity()/stride;
            int grow = Math.max(
                    items < 6 ? MIN_GROWTH : items >> 1,
                    requiredBytes/stride + 1);
            FloatBuffer resized = allocateBuffer(items + grow, stride);
            // Rewind sets the old position to 0 but keeps its limit, so the put copies everything
            // up to that limit and leaves the new buffer's position after the copied floats.
            buffer.rewind();
            resized.put(buffer);
            this.buffer = resized;
        }
    }

    public static FloatBuilder create() {
        return new FloatBuilder();
    }

    public static FloatBuilder copy(FloatVertexData data) {
        FloatBuilder builder = new FloatBuilder();
        // The builder takes the same FloatBuffer object, so data built from it shares storage,
        // position and limit with the source until either one grows.
        builder.buffer = data.buffer;
        return builder;
    }

    @Override
    public void rewind() {
        buffer.rewind();
    }

    public Point3D getVertex(int index) {
        // Only X and Y are read, whatever the component count.
        return new Point3D(getX(index), getY(index));
    }

    public float getX(int index) {
        // Absolute reads ignore the buffer position: index 2 with offset 1 and stride 3 reads
        // float 7.
        return buffer.get(offset + index*stride);
    }

    public float getY(int index) {
        return buffer.get(offset + index*stride + 1);
    }

    public float getZ(int index) {
        return buffer.get(offset + index*stride + 2);
    }

    public float getW(int index) {
        return buffer.get(offset + index*stride + 3);
    }

    public void setX(int index, float x) {
        buffer.put(offset + index*stride, x);
    }

    public void setY(int index, float y) {
        buffer.put(offset + index*stride + 1, y);
    }

    public void setZ(int index, float z) {
        buffer.put(offset + index*stride + 2, z);
    }

    public void setW(int index, float w) {
        buffer.put(offset + index*stride + 3, w);
    }

    public int getCount() {
        // Counts up to the limit, not the position, so a freshly allocated buffer reports capacity
        // / stride vertices whether or not values were written.
        return buffer.limit() / stride;
    }

    public void appendXY(float x, float y) {
        synchronized (lock) {
            // ensureRemaining may call grow, which re-enters the same lock, so the check and the
            // puts see one buffer.
            ensureRemaining(2);
            buffer.put(x);
            buffer.put(y);
        }
    }

    public void appendXYZ(float x, float y, float z) {
        synchronized (lock) {
            ensureRemaining(3);
            buffer.put(x);
            buffer.put(y);
            buffer.put(z);
        }
    }

    public int position() {
        return buffer.position();
    }

    public void setXY(int index, float x, float y) {
        synchronized (lock) {
            buffer.put(offset + index * stride, x);
            buffer.put(offset + index * stride + 1, y);
        }
    }

    public void setXYZ(int index, float x, float y, float z) {
        synchronized (lock) {
            buffer.put(offset + index * stride, x);
            buffer.put(offset + index * stride + 1, y);
            buffer.put(offset + index * stride + 2, z);
        }
    }

    public void seek(int index) {
        // Moves the write position, so later appends overwrite from this vertex on.
        buffer.position(offset + index*stride);
    }

    @Override
    public Buffer getBuffer() {
        return buffer;
    }

    @Override
    void bindTo(VertexAttribute a) {
        synchronized (lock) {
            // flip sets the limit to the current position and the position to 0, so GL reads the
            // written floats from the start; position and limit are restored after the call so
            // appends continue where they were.
            int position = buffer.position();
            int limit = buffer.limit();
            buffer.flip();
            GLES20.glVertexAttribPointer(a.index, components, GLES20.GL_FLOAT, false,
                    stride * BYTES_PER_FLOAT,
                    buffer);
            GlObject.assertNoError();
            buffer.position(position);
            buffer.limit(limit);
        }
    }

    public void append(float[] vertices) {
        synchronized (lock) {
            ensureRemaining(vertices.length);
            buffer.put(vertices);
        }
    }

    public float[] toArray() {
        synchronized (lock) {
            // Reads from the current position to the limit and advances the position, so rewind
            // first to get the whole buffer.
            float[] contents = new float[buffer.remaining()];
            buffer.get(contents);
            return contents;
        }
    }

    /**
     * The static accessors let code in this package read or replace a builder's buffer.
     */
    public static class FloatBuilder extends Builder<FloatBuilder> {
        private FloatBuffer buffer;

        static FloatBuffer getBuffer(FloatBuilder builder) {
            return builder.buffer;
        }

        static void setBuffer(FloatBuilder builder, FloatBuffer buffer) {
            builder.buffer = buffer;
        }

        private FloatBuilder() {}

        public FloatVertexData build() {
            // With no count given, build allocates strideValue vertices: withStride(3) alone gives
            // 3 vertices of 3 floats, 9 floats.
            if(countValue == 0) {
                countValue = strideValue;
            }
            if(buffer == null) {
                buffer = FloatVertexData.allocate(countValue, stride());
            }
            return new FloatVertexData(buffer, componentValue, offsetValue, stride());
        }
    }
}
