uniform mat4 u_ProjectionMatrix;
uniform mat4 u_PixelMatrix;
uniform vec3 u_Location;
uniform vec2 u_PixelOffset;
attribute vec4 a_Position;
attribute vec2 a_TextureCoordinates;
varying vec2 v_TextureCoordinates;
void main() {
    v_TextureCoordinates = a_TextureCoordinates;
    gl_Position = u_ProjectionMatrix * vec4(u_Location, 1.0) + u_PixelMatrix * vec4(a_Position.xy + u_PixelOffset, 0.0, 0.0);
}
