/*
 * Length conversions between the units of the drawing code: points (1/72 inch), pixels at 96 per
 * inch unless a resolution is given, inches, centimetres, millimetres and EMUs (914400 per inch).
 */
package canvas.model;

public final class Units {

    private static final double POINTS_PER_INCH = 72.0;
    private static final double PIXELS_PER_INCH = 96.0;
    private static final double EMU_PER_INCH = 914400.0;

    private Units() {}

    /** Pixels at the given resolution (pixels per inch) in points. */
    public static double pixelsToPointsAt(double pixels, double dpi) {
        return pixels * POINTS_PER_INCH / dpi;
    }

    public static double pixelsToPoints(double pixels) {
        return pixelsToPointsAt(pixels, PIXELS_PER_INCH);
    }

    public static double pointsToPixels(double points) {
        return points * PIXELS_PER_INCH / POINTS_PER_INCH;
    }

    /** Points in whole pixels, rounded to the nearest. */
    public static int pointsToPixelsInt(double points) {
        return (int) Math.round(pointsToPixels(points));
    }

    public static double inchesToPoints(double inches) {
        return inches * POINTS_PER_INCH;
    }

    public static double cmToPoints(double cm) {
        return cm * POINTS_PER_INCH / 2.54;
    }

    public static double millimetersToPoints(double mm) {
        return mm * POINTS_PER_INCH / 25.4;
    }

    public static double mmToPixels(double mm) {
        return mm * PIXELS_PER_INCH / 25.4;
    }

    public static double emuToInches(double emu) {
        return emu / EMU_PER_INCH;
    }

    /** Points in whole EMUs (12700 a point), the extent form that resolution factories divide by. */
    public static int toResolution(int points) {
        return (int) Math.round(points * EMU_PER_INCH / POINTS_PER_INCH);
    }

    /**
     * A length in 1024ths of an em (the em that glyph outlines are built on) in the 20480-unit em
     * that text runs are laid out on, twenty times as fine.
     */
    public static double fontUnitsToPixels(int units) {
        return units * 20.0;
    }

    /** The value rounded to the nearest whole number, halves away from zero. */
    public static int roundValue(double value) {
        return (int) Math.round(value);
    }
}
