/*
 * Color space choice that gradient constructors hand to GradientBase.
 */
package app.paint.gradient;

public enum ColorSpace2 {

    /* Colour space of a gradient: sRGB or linearized RGB */
    SRGB,
    LINEAR_RGB
}
