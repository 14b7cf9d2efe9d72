/*
 * Blends whole pixels after replacing a non-zero source with the backdrop color carrying the
 * source's luminance, so only luminance comes from the source; channels use mixPixel.
 */
package blendmode;

public class Saturation extends BlendMode {

    public Saturation() {
        super(0x6C756D20L);
    }

    @Override
    public int blendPixel(int backdrop, int source, byte alpha) {
        if (source != 0) {
            float sat = ColorMath.argbLuminance(source);
            source = ColorMath.setLuminance(backdrop, sat);

            backdrop = super.blendPixel(backdrop, source, alpha);
        }

        return backdrop;
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        return mixPixel(backdrop & 0xFF, source & 0xFF, channelAlpha & 0xFF, targetAlpha & 0xFF, alpha & 0xFF);
    }

}// Saturation class
