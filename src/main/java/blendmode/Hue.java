/*
 * Blends whole pixels after rebuilding the source with the backdrop's saturation and luminance;
 * zero source pixels leave the backdrop unchanged, and channels use mixPixel.
 */
package blendmode;

public class Hue extends BlendMode {

    public Hue() {
        super(0x68756520L);
    }

    @Override
    public int blendPixel(int backdrop, int source, byte alpha) {
        if (source != 0) {
            float lum = ColorMath.argbLuminance(backdrop);
            // Starts from the source color and takes only saturation and luminance from the
            // backdrop.
            int sat = ColorMath.setSaturation(source, ColorMath.argbSaturation(backdrop));
            source = ColorMath.setLuminance(sat, lum);

            backdrop = super.blendPixel(backdrop, source, alpha);
        }

        return backdrop;
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        return mixPixel(backdrop & 0xFF, source & 0xFF, channelAlpha & 0xFF, targetAlpha & 0xFF, alpha & 0xFF);
    }

}// Hue class
