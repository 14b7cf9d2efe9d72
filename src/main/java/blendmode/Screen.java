/*
 * Combines channels as a plus b minus (a times b shifted right by 7), then interpolates by layer
 * alpha: 64 and 64 give 96.
 */
package blendmode;

public class Screen extends BlendMode {

    public Screen() {
        super(0x736D7564L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        int a = backdrop & 0xFF;
        int b = source & 0xFF;
        byte c = (byte) ((a + b - ((b * a) >> 7)) & 0xFF);
        return lerpChannel(a, c & 0xFF, alpha & 0xFF);
    }

}// Screen class
