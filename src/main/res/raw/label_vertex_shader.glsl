uniform mat4 u_PixelMatrix;
uniform mat4 u_ProjectionMatrix;
uniform vec4 u_Target;
attribute vec4 a_Position;
void main() {
    gl_Position = u_ProjectionMatrix * u_Target + u_PixelMatrix * vec4(a_Position.xy, 0.0, 0.0);
}
