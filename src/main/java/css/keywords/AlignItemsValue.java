/*
 * The keyword values that AlignItems converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class AlignItemsValue extends CssValue<AlignItemsValue> {

    public static final AlignItemsValue FLEX_START = new AlignItemsValue(0);
    public static final AlignItemsValue FLEX_END = new AlignItemsValue(1);
    public static final AlignItemsValue CENTER = new AlignItemsValue(2);
    public static final AlignItemsValue BASELINE = new AlignItemsValue(3);
    public static final AlignItemsValue STRETCH = new AlignItemsValue(4);

    static { CssValue.register(AlignItemsValue.class); }

    public AlignItemsValue() { }

    private AlignItemsValue(int value) { super(value); }
}
