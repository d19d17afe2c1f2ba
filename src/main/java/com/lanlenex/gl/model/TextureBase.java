/*
 * A shader base that shares a unit-square quad in strip order and rounds sizes up to powers of
 * two.
 */
package com.lanlenex.gl.model;

import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.ShaderProgram;
import com.lanlenex.gl.VertexData;

public class TextureBase extends ShaderProgram {

    protected static final VertexData unitQuad = FloatVertexData.of(
            0, 1,
            1, 1,
            0, 0,
            1, 0).withComponents(2).build();

    public static int nextPowerOfTwo(int n) {

        // Spreads the highest bit of n - 1 downward: for 5, 4 becomes 7 and then 8, while 8 stays
        // 8.
        int m = n - 1;

        m |= (m >> 1);
        m |= (m >> 2);
        m |= (m >> 4);
        m |= (m >> 8);
        m |= (m >> 16);

        return m + 1;
    }
}
