uniform mat4 u_ProjectionMatrix;
uniform vec3 u_Center;
uniform vec3 u_HotSpot;
uniform float u_Size;
attribute vec4 a_Position;
void main() {
    gl_Position = u_ProjectionMatrix * vec4(u_Center + (a_Position.xyz - u_HotSpot) * u_Size, 1.0);
}
