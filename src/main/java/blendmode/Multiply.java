/*
 * Multiplies the channels and divides by 256 through a shift, then mixes using channel and target
 * alpha: 128 times 200 gives 100.
 */
package blendmode;

public class Multiply extends BlendMode {

    public Multiply() {
        super(0x6D756C20L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        int b = backdrop & 0xFF;
        byte c = (byte) (((source & 0xFF) * b >> 8) & 0xFF);
        return mixPixel(b, c & 0xFF, channelAlpha & 0xFF, targetAlpha & 0xFF, alpha & 0xFF);
    }

}// Multiply class
