/*
 * Keeps whichever pixel has lower luminance: the source is blended in only when its luminance is
 * strictly below the backdrop's, so equal luminance leaves the backdrop. Channels use mixPixel.
 */
package blendmode;

public class Darken extends BlendMode {

    public Darken() {
        super(0x646B436CL);
    }

    @Override
    public int blendPixel(int backdrop, int source, byte alpha) {
        float backlum = ColorMath.argbLuminance(backdrop);
        return ColorMath.argbLuminance(source) < backlum                            // select darkest pixel (based on its luminance)
            ? super.blendPixel(backdrop, source, alpha) : backdrop;
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        return mixPixel(backdrop & 0xFF, source & 0xFF, channelAlpha & 0xFF, targetAlpha & 0xFF, alpha & 0xFF);
    }

}// Darken class
