/*
 * Base for typed vertex buffers, holding the layout the int and float variants share: offset to
 * the first vertex, components per vertex and stride, all counted in elements. Its self-typed
 * Builder lets a subclass builder chain withStride, withOffset, withComponents and withCount and
 * still get its own type back.
 */
package com.lanlenex.gl;

import java.nio.Buffer;

public abstract class VertexData {
    protected final int offset;
    protected final int components;
    protected final int stride;
    
    protected VertexData(int offset, int components, int stride) {
        this.offset = offset;
        this.components = components;
        this.stride = stride;
    }

    public int getComponents() {
        return components;
    }

    abstract Buffer getBuffer();

    public abstract int getElementBytes();

    abstract void bindTo(VertexAttribute a);

    public abstract void rewind();

    public static abstract class Builder<T extends Builder<?>> {
        protected int offsetValue;
        protected int componentValue = 0;
        protected int strideValue = 1;
        /**
         * 0 means unset; FloatBuilder then uses strideValue as the count and IntBuilder allocates
         * only the offset.
         */
        protected int countValue = 0;

        private T self() {
            // The unchecked cast relies on each subclass declaring itself as T, as FloatBuilder
            // and IntBuilder do.
            return (T)this;
        }

        protected Builder() {
        }

        public T withStride(int stride) {
            this.strideValue = stride;
            return self();
        }

        public T withOffset(int offset) {
            this.offsetValue = offset;
            return self();
        }

        public T withComponents(int components) {
            this.componentValue = components;
            return self();
        }


        public T withCount(int count) {
            this.countValue = count;
            return self();
        }

        /**
         * A vertex takes at least its components, so the default stride 1 with 2 components
         * gives 2.
         */
        protected int stride() {
            return Math.max(strideValue, componentValue);
        }
    }
}
