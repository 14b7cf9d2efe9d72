/*
 * The keyword values that JustifyContentMapper converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class JustifyContent extends CssValue<JustifyContent> {

    public static final JustifyContent FLEX_START = new JustifyContent(0);
    public static final JustifyContent FLEX_END = new JustifyContent(1);
    public static final JustifyContent CENTER = new JustifyContent(2);
    public static final JustifyContent SPACE_BETWEEN = new JustifyContent(3);
    public static final JustifyContent SPACE_AROUND = new JustifyContent(4);

    static { CssValue.register(JustifyContent.class); }

    public JustifyContent() { }

    private JustifyContent(int value) { super(value); }
}
