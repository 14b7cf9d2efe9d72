/*
 * Mixes a channel only when the source value is at most the backdrop value; a brighter source
 * leaves the backdrop byte unchanged.
 */
package blendmode;

public class Lighten extends BlendMode {

    public Lighten() {
        super(0x6461726BL);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        backdrop = (source & 0xFF) <= (backdrop & 0xFF)
            ? mixPixel(backdrop & 0xFF, source & 0xFF, channelAlpha & 0xFF, targetAlpha & 0xFF, alpha & 0xFF)
            : backdrop;

        return backdrop;
    }

}// Lighten class
