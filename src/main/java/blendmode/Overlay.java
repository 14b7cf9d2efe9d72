/*
 * Below 128, the source is doubled and added to backdrop minus 255, floored at 0 (source 64 over
 * backdrop 200 gives 73). Otherwise the result is backdrop plus twice (source minus 128), capped
 * at 255 (192 over 100 gives 228).
 */
package blendmode;

public class Overlay extends BlendMode {

    public Overlay() {
        super(0x6C4C6974L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        int b = source & 0xFF;
        byte c = 0;

        if (b < 128) {
            b <<= 1;
            int a = 255 - (backdrop & 0xFF);
            c = (byte) ((b < a ? 0 : b - a) & 0xFF);
        }
        else {
            int a = backdrop & 0xFF;
            a += (b - 128) * 2;
            a = a > 255 ? 255 : a;
            c = (byte) (a & 0xFF);
        }

        return mixPixel(backdrop & 0xFF, c & 0xFF, channelAlpha & 0xFF, targetAlpha & 0xFF, alpha & 0xFF);
    }

}// Overlay class
