/*
 * The keyword values that TextAlignHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class TextAlign extends CssValue<TextAlign> {

    public static final TextAlign LEFT = new TextAlign(0);
    public static final TextAlign CENTER = new TextAlign(1);
    public static final TextAlign RIGHT = new TextAlign(2);
    public static final TextAlign LEFTWARDS = new TextAlign(3);
    public static final TextAlign RIGHTWARDS = new TextAlign(4);

    static { CssValue.register(TextAlign.class); }

    public TextAlign() { }

    private TextAlign(int value) { super(value); }
}
