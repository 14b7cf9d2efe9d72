/*
 * The keyword values that TextJustifyProperty converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class JustifyValue extends CssValue<JustifyValue> {

    public static final JustifyValue AUTO = new JustifyValue(0);
    public static final JustifyValue NONE = new JustifyValue(1);
    public static final JustifyValue INTER_WORD = new JustifyValue(2);
    public static final JustifyValue INTER_IDEOGRAPH = new JustifyValue(3);
    public static final JustifyValue INTER_CLUSTER = new JustifyValue(4);
    public static final JustifyValue DISTRIBUTE = new JustifyValue(5);
    public static final JustifyValue KASHIDA = new JustifyValue(6);

    static { CssValue.register(JustifyValue.class); }

    public JustifyValue() { }

    private JustifyValue(int value) { super(value); }
}
