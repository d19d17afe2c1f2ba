uniform mat4 u_ProjectionMatrix;
uniform float u_Altitude;
attribute vec4 a_Position;
void main() {
    gl_Position = u_ProjectionMatrix * vec4(a_Position.xy, a_Position.z + u_Altitude, 1.0);
}
