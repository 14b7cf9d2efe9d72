/*
 * The keyword values that TextDecorationHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class TextDecoration extends CssValue<TextDecoration> {

    public static final TextDecoration NONE = new TextDecoration(0);
    public static final TextDecoration UNDERLINE = new TextDecoration(1);
    public static final TextDecoration OVERLINE = new TextDecoration(2);
    public static final TextDecoration LINE_THROUGH = new TextDecoration(4);
    public static final TextDecoration BLINK = new TextDecoration(8);

    static { CssValue.register(TextDecoration.class); }

    public TextDecoration() { }

    private TextDecoration(int value) { super(value); }
}
