/*
 * Page-unit and DPI arithmetic for the drawing contexts, under the name their callers use. Units
 * are the page-unit codes of RenderContext.getWidth: 0 world and 2 pixel (one pixel at the given
 * DPI), 1 display (also one pixel), 3 point (1/72 inch), 4 inch, 5 document (1/300 inch) and
 * 6 millimetre. Lengths go through inches, so a pixel length depends on the DPI it is measured at;
 * the default DPI is 96. Display and pixel are the device units: no DPI scale applies to them, and
 * display ignores the page scale as well.
 */
package app.canvas;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

public final class ColorSpaces {
    private static final float DEFAULT_DPI = 96.0F;

    private ColorSpaces() {
    }

    public static float getDefaultDpiX() {
        return DEFAULT_DPI;
    }

    public static float getDefaultDpiY() {
        return DEFAULT_DPI;
    }

    public static double defaultDpi() {
        return DEFAULT_DPI;
    }

    public static boolean isDeviceUnit(int unit) {
        return unit == 1 || unit == 2;
    }

    public static boolean isPixelUnit(int unit) {
        return unit == 2;
    }

    /**
     * How many inches one unit is; pixel-like units count one pixel at the DPI.
     */
    private static double inchesPerUnit(int unit, double dpi) {
        switch (unit) {
            case 3:
                return 1.0 / 72.0;
            case 4:
                return 1.0;
            case 5:
                return 1.0 / 300.0;
            case 6:
                return 1.0 / 25.4;
            default:
                return 1.0 / dpi;
        }
    }

    /**
     * Converts a length in fromUnit, pixels counted at fromDpi, to toUnit, pixels counted at
     * toDpi. For example 72 points are 96 pixels at 96 DPI.
     */
    public static double convertLength(int fromUnit, int toUnit, double value, double fromDpi, double toDpi) {
        return value * inchesPerUnit(fromUnit, fromDpi) / inchesPerUnit(toUnit, toDpi);
    }

    /**
     * convertLength at the default DPI on both sides.
     */
    public static double convertUnits(int fromUnit, int toUnit, double value) {
        return convertLength(fromUnit, toUnit, value, DEFAULT_DPI, DEFAULT_DPI);
    }

    /**
     * How many toUnit one fromUnit is, both at the given DPI.
     */
    public static float unitScaleFactor(int toUnit, int fromUnit, float dpi) {
        return (float) convertLength(fromUnit, toUnit, 1.0, dpi, dpi);
    }

    public static FloatRect convertRect(int fromUnit, int toUnit, FloatRect rect) {
        float scale = (float) convertUnits(fromUnit, toUnit, 1.0);
        return new FloatRect(rect.getX() * scale, rect.getY() * scale, rect.getWidth() * scale, rect.getHeight() * scale);
    }

    public static FloatRect scaleRect(int fromUnit, int toUnit, FloatRect rect) {
        return convertRect(fromUnit, toUnit, rect);
    }

    /**
     * The world transform followed by the page transform: the page unit converted to display
     * units, times the page scale unless the unit is display.
     */
    public static AffineTransform getDeviceTransform(AffineTransform world, int pageUnit, float pageScale) {
        double scale = convertUnits(pageUnit, 1, 1.0) * (pageUnit != 1 ? pageScale : 1.0F);
        AffineTransform result = AffineTransform.getScaleInstance(scale, scale);
        result.concatenate(world);
        return result;
    }

    /**
     * The context's device transform, as a new transform the caller may change.
     */
    public static AffineTransform deviceTransform(RenderContext context) {
        return getDeviceTransform(context.getTransformCopy().getTransform(), context.getWidth(), context.getDashPhase());
    }

    public static Area transformArea(Area area, AffineTransform transform) {
        return area.createTransformedArea(transform);
    }

    /**
     * A shape that covers exactly a rectangle becomes that Rectangle2D.Double; any other shape is
     * returned as it is.
     */
    public static Shape normalizeShape(Shape shape) {
        Area area = shape instanceof Area ? (Area) shape : new Area(shape);
        if (area.isRectangular()) {
            Rectangle2D bounds = area.getBounds2D();
            return new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        }
        return shape;
    }

    public static Shape toShape(Shape shape) {
        return normalizeShape(shape);
    }

    /**
     * Gamma-corrects one 8-bit channel value: 255 * (sample / 255) ^ gamma, rounded. For example,
     * 64 with gamma 0.5 gives 128.
     */
    public static int adjustChannel(byte sample, double gamma) {
        return (int) Math.round(255.0 * Math.pow((sample & 0xFF) / 255.0, gamma));
    }

    /**
     * A gamma-corrected gradient colour: red, green and blue of the ARGB value go through
     * adjustChannel with gamma 1 / 2.2, alpha is kept. For example, 0xFF404040 gives 0xFF888888.
     */
    public static int getColor(int argb) {
        double gamma = 1.0 / 2.2;
        return (argb & 0xFF000000)
                | adjustChannel((byte) (argb >> 16), gamma) << 16
                | adjustChannel((byte) (argb >> 8), gamma) << 8
                | adjustChannel((byte) argb, gamma);
    }

    /**
     * -1, 0 or 1 as the scale is below, at or above the reference.
     */
    public static int toStep(double scale, double reference) {
        return Double.compare(scale, reference);
    }
}
