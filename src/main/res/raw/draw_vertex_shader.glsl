uniform mat4 u_ModelMatrix;
uniform mat4 u_ProjectionMatrix;
attribute vec4 a_Position;
void main() {
    gl_Position = u_ProjectionMatrix * u_ModelMatrix * a_Position;
}
