/*
 * Takes the absolute difference of the backdrop and source channels, then interpolates by layer
 * alpha: 50 and 200 give 150.
 */
package blendmode;

import app.array2.MathOps;

public class Difference extends BlendMode {

    public Difference() {
        super(0x64696666L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        int b = backdrop & 0xFF;
        byte c = (byte) (MathOps.absInt(b - (source & 0xFF)) & 0xFF);
        return lerpChannel(b, c & 0xFF, alpha & 0xFF);
    }

}// Difference class
