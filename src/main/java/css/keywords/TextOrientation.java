/*
 * The keyword values that TextOrientationValues converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class TextOrientation extends CssValue<TextOrientation> {

    public static final TextOrientation MIXED = new TextOrientation(0);
    public static final TextOrientation UPRIGHT = new TextOrientation(1);
    public static final TextOrientation SIDEWAYS_RIGHT = new TextOrientation(2);
    public static final TextOrientation SIDEWAYS_LEFT = new TextOrientation(3);
    public static final TextOrientation SIDEWAYS = new TextOrientation(4);
    public static final TextOrientation USE_GLYPH_ORIENTATION = new TextOrientation(5);

    static { CssValue.register(TextOrientation.class); }

    public TextOrientation() { }

    private TextOrientation(int value) { super(value); }
}
