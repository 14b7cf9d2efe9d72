/*
 * The direction of a linear gradient as GradientParser reads it: an angle, or one of the four
 * corners named by two side keywords. getIdent gives the words the direction is stored under.
 */
package app.drawing.options;

import css.values.CssValue;

public final class GradientDirection extends CssValue<GradientDirection> {

    private static final String[] IDENTS = { "angle", "top left", "top right", "bottom left", "bottom right" };

    public static final GradientDirection ANGLE = new GradientDirection(0);
    public static final GradientDirection TOP_LEFT = new GradientDirection(1);
    public static final GradientDirection TOP_RIGHT = new GradientDirection(2);
    public static final GradientDirection BOTTOM_LEFT = new GradientDirection(3);
    public static final GradientDirection BOTTOM_RIGHT = new GradientDirection(4);

    static { CssValue.register(GradientDirection.class); }

    public GradientDirection() { }

    private GradientDirection(int value) { super(value); }

    public String getIdent() {
        return IDENTS[getIndex()];
    }
}
