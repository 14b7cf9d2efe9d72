/*
 * Subtracts the source channel from the backdrop, floors the result at 0, then interpolates by
 * layer alpha: backdrop 100 minus source 150 gives 0.
 */
package blendmode;

import app.array2.MathOps;

public class Subtract extends BlendMode {

    public Subtract() {
        super(0x66737562L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        int b = backdrop & 0xFF;
        byte c = (byte) (MathOps.maxInt(b - (source & 0xFF), 0) & 0xFF);
        return lerpChannel(b, c & 0xFF, alpha & 0xFF);
    }

}// Subtract class
