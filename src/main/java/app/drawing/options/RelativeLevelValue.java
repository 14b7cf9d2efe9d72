/*
 * The keyword values that RelativeLevelConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class RelativeLevelValue extends CssValue<RelativeLevelValue> {

    public static final RelativeLevelValue VALUE_0 = new RelativeLevelValue(0);
    public static final RelativeLevelValue VALUE_1 = new RelativeLevelValue(1);
    public static final RelativeLevelValue VALUE_2 = new RelativeLevelValue(2);
    public static final RelativeLevelValue VALUE_3 = new RelativeLevelValue(3);
    public static final RelativeLevelValue VALUE_4 = new RelativeLevelValue(4);

    static { CssValue.register(RelativeLevelValue.class); }

    public RelativeLevelValue() { }

    private RelativeLevelValue(int value) { super(value); }
}
