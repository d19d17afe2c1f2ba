uniform mat4 u_ProjectionMatrix;
uniform mat4 u_PixelMatrix;
uniform float u_Azimuth;
uniform vec3 u_Target;
attribute vec4 a_Position;
void main() {
    float s = sin(u_Azimuth);
    float c = cos(u_Azimuth);
    vec2 p = vec2(a_Position.x * c - a_Position.y * s, a_Position.x * s + a_Position.y * c);
    gl_Position = u_ProjectionMatrix * vec4(u_Target, 1.0) + u_PixelMatrix * vec4(p, 0.0, 0.0);
}
