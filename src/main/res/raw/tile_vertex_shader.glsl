uniform mat4 u_ProjectionMatrix;
attribute vec4 a_Position;
attribute vec2 a_Coords;
varying vec2 v_Coords;
void main() {
    v_Coords = a_Coords;
    gl_Position = u_ProjectionMatrix * a_Position;
}
