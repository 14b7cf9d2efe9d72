/*
 * The keyword values that ComparativeSizeKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class ComparativeSizeValue extends CssValue<ComparativeSizeValue> {

    public static final ComparativeSizeValue LARGER = new ComparativeSizeValue(0);
    public static final ComparativeSizeValue SMALLER = new ComparativeSizeValue(1);

    static { CssValue.register(ComparativeSizeValue.class); }

    public ComparativeSizeValue() { }

    private ComparativeSizeValue(int value) { super(value); }
}
