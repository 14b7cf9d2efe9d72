/*
 * Blends whole pixels by giving the backdrop color the source's saturation while keeping the
 * backdrop's luminance, then running the base pixel blend; channels go straight to mixPixel.
 */
package blendmode;

public class ColorDodge extends BlendMode {

    public ColorDodge() {
        super(0x73617420L);
    }

    @Override
    public int blendPixel(int backdrop, int source, byte alpha) {
        if (source != 0) {                                                          // Only non-zero source pixels are blended
            float lum = ColorMath.argbLuminance(backdrop);
            // The replacement source starts from the backdrop, so only saturation is taken from
            // the original source.
            int s = ColorMath.setSaturation(backdrop, ColorMath.argbSaturation(source));
            source = ColorMath.setLuminance(s, lum);

            backdrop = super.blendPixel(backdrop, source, alpha);                   // Apply blend mode using modified source pixel
        }

        return backdrop;
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        return mixPixel(backdrop & 0xFF, source & 0xFF, channelAlpha & 0xFF, targetAlpha & 0xFF, alpha & 0xFF);
    }

}// ColorDodge class
