/*
 * Common base for the color spaces here. It holds the optional name set by subclass constructors
 * and supplies one from the type id when none was set.
 */
package colorspace;

import app.bitstream.ByteCharHelper;
import app.codec.number.PdfNamed;
import pdf.factory.PdfObjectFactory;

/**
 * Base class for all color spaces.
 */
abstract class ColorSpace2 implements ColorSpaceModel {
    /**
     * Stores an object that represents the color space.
     */
    protected PdfNamed colorSpace;

    private double[] components = new double[3];

    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public abstract int getTypeId();

    /**
     * Gets the name of the color space that is used by the graphic engine.
     * When none was given, it is created from the color space type.
     */
    @Override
    public PdfNamed getColorSpace() {
        if (colorSpace == null) {
            // Stored back into the field, so in single-threaded use the name is created at most
            // once per instance and then returned as is.
            colorSpace = PdfObjectFactory
                    .createName(ByteCharHelper.getColorSpaceName(getTypeId()));
        }

        return colorSpace;
    }

}
