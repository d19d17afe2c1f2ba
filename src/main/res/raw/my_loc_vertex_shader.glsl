uniform mat4 u_ProjectionMatrix;
uniform mat4 u_PixelMatrix;
uniform vec3 u_Center;
uniform float u_Radius;
attribute vec4 a_Position;
void main() {
    vec4 center = u_ProjectionMatrix * vec4(u_Center, 1.0);
    gl_Position = center + u_PixelMatrix * vec4(a_Position.xy * u_Radius, 0.0, 0.0);
}
