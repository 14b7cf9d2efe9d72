/*
 * The three cycle choices that LinearGradient passes on to GradientBase.
 */
package app.paint.gradient;

public enum CycleMethod {
    NO_CYCLE,

    REFLECT,

    REPEAT
}
