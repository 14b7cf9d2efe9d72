/*
 * The keyword values that TextAlignConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class TextAlign extends CssValue<TextAlign> {

    public static final TextAlign AUTO = new TextAlign(0);
    public static final TextAlign START = new TextAlign(1);
    public static final TextAlign END = new TextAlign(2);
    public static final TextAlign LEFT = new TextAlign(3);
    public static final TextAlign RIGHT = new TextAlign(4);
    public static final TextAlign CENTER = new TextAlign(5);
    public static final TextAlign JUSTIFY = new TextAlign(6);

    static { CssValue.register(TextAlign.class); }

    public TextAlign() { }

    private TextAlign(int value) { super(value); }
}
