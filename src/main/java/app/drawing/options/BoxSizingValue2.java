/*
 * The keyword values that BoxSizingKeywords converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class BoxSizingValue2 extends CssValue<BoxSizingValue2> {

    public static final BoxSizingValue2 VALUE_0 = new BoxSizingValue2(0);
    public static final BoxSizingValue2 VALUE_1 = new BoxSizingValue2(1);
    public static final BoxSizingValue2 VALUE_2 = new BoxSizingValue2(2);

    static { CssValue.register(BoxSizingValue2.class); }

    public BoxSizingValue2() { }

    private BoxSizingValue2(int value) { super(value); }
}
