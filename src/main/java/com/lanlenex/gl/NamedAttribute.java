package com.lanlenex.gl;

/**
 * A named variable of a linked {@link ShaderProgram}: a {@link Uniform} or a
 * {@link VertexAttribute}.
 */
public abstract class NamedAttribute {

    /**
     * The GL handle of the variable; {@link #index} holds the same value.
     */
    protected final int location;
    protected final int index;
    private final String name;
    private final int size;
    private final int type;

    protected NamedAttribute(int location, String name, int size, int type) {
        this.location = location;
        this.index = location;
        this.name = name;
        this.size = size;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + name + "@" + location + "}";
    }
}
