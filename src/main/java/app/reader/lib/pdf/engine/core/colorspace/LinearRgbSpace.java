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

    /** The conversions are those of the wrapped linear RGB space. */
    @Override
    public float[] toRGB(float[] colorvalue) {
        return this.colorSpace.toRGB(colorvalue);
    }

    @Override
    public float[] fromRGB(float[] rgbvalue) {
        return this.colorSpace.fromRGB(rgbvalue);
    }

    @Override
    public float[] toCIEXYZ(float[] colorvalue) {
        return this.colorSpace.toCIEXYZ(colorvalue);
    }

    @Override
    public float[] fromCIEXYZ(float[] colorvalue) {
        return this.colorSpace.fromCIEXYZ(colorvalue);
    }
}
