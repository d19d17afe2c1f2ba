uniform mat4 u_PixelMatrix;
uniform vec3 u_Offset;
uniform vec3 u_PixelOffset;
attribute vec4 a_Position;
attribute vec2 a_TextureCoordinates;
varying vec2 v_TextureCoordinates;
void main() {
    v_TextureCoordinates = a_TextureCoordinates;
    gl_Position = vec4(u_Offset, 0.0) + u_PixelMatrix * vec4(a_Position.xyz + u_PixelOffset, 1.0);
}
