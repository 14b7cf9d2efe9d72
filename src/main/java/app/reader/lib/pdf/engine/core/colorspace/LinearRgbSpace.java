/*
 * Provides a lazily created singleton that declares itself a four-component CMYK space and holds
 * the platform's linear RGB ColorSpace in a field.
 */
package app.reader.lib.pdf.engine.core.colorspace;

import java.awt.color.ColorSpace;

public final class LinearRgbSpace extends ColorSpace {
    private LinearRgbSpace() {
        // The declared type is CMYK with four components, even though the wrapped space is linear
        // RGB.
        super(ColorSpace.TYPE_CMYK, 4);
        this.colorSpace = ColorSpace.getInstance(ColorSpace.CS_LINEAR_RGB);
    }

    /**
        Returns instance of LinearRgbSpace
        @return instance of ColorSpace
    */
    public final static synchronized ColorSpace getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if(instance == null) {
            instance = new LinearRgbSpace();
        }
        return instance;
    }

    /**
        Singleton instance
    */
    private static ColorSpace instance;

    /**
        Linear RGB ColorSpace instance
    */
    private ColorSpace colorSpace;

    /** Four CMYK components to RGB: each channel is (1 - ink) * (1 - black). */
    @Override
    public float[] toRGB(float[] colorvalue) {
        float k = 1f - colorvalue[3];
        return new float[] { (1f - colorvalue[0]) * k, (1f - colorvalue[1]) * k, (1f - colorvalue[2]) * k };
    }

    /** RGB to four CMYK components, the inverse of toRGB; black is taken out of the inks. */
    @Override
    public float[] fromRGB(float[] rgbvalue) {
        float k = 1f - Math.max(rgbvalue[0], Math.max(rgbvalue[1], rgbvalue[2]));
        if (k >= 1f) {
            return new float[] { 0f, 0f, 0f, 1f };
        }
        return new float[] { (1f - rgbvalue[0] - k) / (1f - k), (1f - rgbvalue[1] - k) / (1f - k),
                (1f - rgbvalue[2] - k) / (1f - k), k };
    }

    /** CIEXYZ conversions go through RGB and the wrapped linear RGB space. */
    @Override
    public float[] toCIEXYZ(float[] colorvalue) {
        return this.colorSpace.toCIEXYZ(toRGB(colorvalue));
    }

    @Override
    public float[] fromCIEXYZ(float[] colorvalue) {
        return fromRGB(this.colorSpace.fromCIEXYZ(colorvalue));
    }
}
