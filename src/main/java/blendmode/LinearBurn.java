/*
 * Computes source plus backdrop minus 255, floors it at 0, then interpolates by layer alpha:
 * backdrop 200 and source 100 give 45.
 */
package blendmode;

public class LinearBurn extends BlendMode {

    public LinearBurn() {
        super(0x6C62726EL);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        int b = source & 0xFF;
        int a = backdrop & 0xFF;
        int diff = 255 - a;
        return lerpChannel(a, (byte) (b < diff ? 0 : b - diff) & 0xFF, alpha & 0xFF);
    }

}// LinearBurn class
