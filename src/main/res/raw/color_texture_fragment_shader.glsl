precision mediump float;
uniform sampler2D u_TextureUnit;
uniform vec4 u_Color;
varying vec2 v_TextureCoordinates;
void main() {
    gl_FragColor = vec4(u_Color.rgb, u_Color.a * texture2D(u_TextureUnit, v_TextureCoordinates).a);
}
