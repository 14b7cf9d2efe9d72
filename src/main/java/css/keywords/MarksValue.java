/*
 * The keyword values that MarksHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class MarksValue extends CssValue<MarksValue> {

    public static final MarksValue CROP = new MarksValue(0);
    public static final MarksValue CROSS = new MarksValue(1);
    public static final MarksValue NONE = new MarksValue(2);

    static { CssValue.register(MarksValue.class); }

    public MarksValue() { }

    private MarksValue(int value) { super(value); }
}
