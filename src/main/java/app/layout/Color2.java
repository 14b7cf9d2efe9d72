/*
 * A colour of the document model as PDF writes it: its components, each from 0 to 1, in a device
 * colour space told by their count (one gray, three RGB, four CMYK). Annotations read and write it
 * as their C, IC and OC arrays; the drawing code turns it into its RGB or gray form or into an
 * ARGB value.
 */
package app.layout;

import app.graphics.bitmap.ArgbColor;

import java.util.Arrays;

public final class Color2 {
    public static final Color2 BLACK = new Color2(new double[] { 0.0 });
    public static final Color2 WHITE = new Color2(new double[] { 1.0 });

    private final double[] components;
    /**
     * Opacity from 0 (transparent) to 1 (opaque); the colours built here from components are
     * opaque.
     */
    private final double alpha = 1.0;
    /**
     * The pattern painted in place of the components, such as a gradient; null for the plain
     * colours built here.
     */
    private final pdf.graphics.ResourceBase colorSpace = null;

    public Color2(double[] components) {
        this.components = components.clone();
    }

    public static Color2 gray(double gray) {
        return new Color2(new double[] { gray });
    }

    public static Color2 rgb(double red, double green, double blue) {
        return new Color2(new double[] { red, green, blue });
    }

    public static Color2 ofCmyk(double cyan, double magenta, double yellow, double black) {
        return new Color2(new double[] { cyan, magenta, yellow, black });
    }

    /**
     * Black in DeviceRGB.
     */
    public static Color2 fromDefaultRgb() {
        return rgb(0.0, 0.0, 0.0);
    }

    /**
     * Black in DeviceCMYK, the colour an annotation takes when its dictionary gives none.
     */
    public static Color2 fromDefaultCmyk() {
        return ofCmyk(0.0, 0.0, 0.0, 1.0);
    }

    /**
     * Two colours are equal when both are null or they have the same components; a gray, an RGB
     * and a CMYK black are different colours.
     */
    public static boolean equalColors(Color2 left, Color2 right) {
        if (left == null || right == null) {
            return left == right;
        }
        return Arrays.equals(left.components, right.components);
    }

    public static boolean notEqualColors(Color2 left, Color2 right) {
        return !equalColors(left, right);
    }

    /**
     * The opaque RGB colour of an ARGB value; alpha is dropped.
     */
    public static Color2 fromRgbObject(ArgbColor color) {
        return rgb((color.getRed() & 0xFF) / 255.0, (color.getGreen() & 0xFF) / 255.0, (color.getBlue() & 0xFF) / 255.0);
    }

    /**
     * A colour with the same components; the two share no array.
     */
    public Color2 copy() {
        return new Color2(components);
    }

    public double getAlpha() {
        return alpha;
    }

    public pdf.graphics.ResourceBase getColorSpace() {
        return colorSpace;
    }

    public double[] getComponents() {
        return components.clone();
    }

    public double[] components() {
        return getComponents();
    }

    /**
     * The colour as the content operators and appearance builders draw it: opaque RGB, each
     * component from 0 to 255.
     */
    public app.render.color.Color2 getColorType() {
        double[] rgb = toRgb().components;
        return new app.render.color.Color2(Rgb.toByte(rgb[0]), Rgb.toByte(rgb[1]), Rgb.toByte(rgb[2]));
    }

    public app.render.color.Color2 toColor() {
        return getColorType();
    }

    public app.render.color.Color2 getColorValue() {
        return getColorType();
    }

    /**
     * Each component replaced by its complement, 1 - value.
     */
    public Color2 invert() {
        double[] inverted = new double[components.length];
        for (int i = 0; i < components.length; i++) {
            inverted[i] = 1.0 - components[i];
        }
        return new Color2(inverted);
    }

    /**
     * The colour in DeviceRGB; CMYK is converted without a profile, r = (1 - c) * (1 - k).
     */
    public Color2 toRgb() {
        switch (components.length) {
            case 1:
                return rgb(components[0], components[0], components[0]);
            case 4:
                double k = components[3];
                return rgb((1 - components[0]) * (1 - k), (1 - components[1]) * (1 - k), (1 - components[2]) * (1 - k));
            default:
                return this;
        }
    }

    /**
     * The colour in DeviceGray, from its RGB form by the luminance weights 0.3, 0.59 and 0.11.
     */
    public Color2 toGray() {
        if (components.length == 1) {
            return this;
        }
        double[] rgb = toRgb().components;
        return gray(0.3 * rgb[0] + 0.59 * rgb[1] + 0.11 * rgb[2]);
    }

    /**
     * The RGB form of the colour, from which an opaque ARGB value is taken.
     */
    public Rgb toRgbObject() {
        double[] rgb = toRgb().components;
        return new Rgb(rgb[0], rgb[1], rgb[2]);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Color2 && equalColors(this, (Color2) obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(components);
    }

    /**
     * Red, green and blue from 0 to 1.
     */
    public static final class Rgb {
        private final double red;
        private final double green;
        private final double blue;

        Rgb(double red, double green, double blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public ArgbColor toRgb() {
            return ArgbColor.fromRgb(toByte(red), toByte(green), toByte(blue));
        }

        private static int toByte(double value) {
            return (int) Math.round(Math.max(0.0, Math.min(1.0, value)) * 255);
        }
    }
}
