precision mediump float;
uniform sampler2D u_TextureUnit;
uniform vec4 u_MaskColor;
varying vec2 v_TextureCoordinates;
void main() {
    vec4 c = texture2D(u_TextureUnit, v_TextureCoordinates);
    gl_FragColor = vec4(mix(c.rgb, u_MaskColor.rgb, u_MaskColor.a), c.a);
}
