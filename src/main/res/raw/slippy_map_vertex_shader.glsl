uniform mat4 u_ProjectionMatrix;
uniform ivec3 u_SlippyCoords;
uniform float u_Altitude;
attribute vec4 a_Position;
varying vec2 v_TextureCoordinates;
void main() {
    float n = exp2(float(u_SlippyCoords.z));
    vec2 tile = (vec2(u_SlippyCoords.xy) + a_Position.xy) / n;
    v_TextureCoordinates = a_Position.xy;
    gl_Position = u_ProjectionMatrix * vec4(tile, u_Altitude, 1.0);
}
