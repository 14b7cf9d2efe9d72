/*
 * The keyword values that DominantBaselineCodec converts (a KeywordValue, for a KeywordCodec), numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;
import css.keywords.KeywordValue;

public final class DominantBaselineValue extends KeywordValue<DominantBaselineValue> {

    public static final DominantBaselineValue BEFORE_EDGE = new DominantBaselineValue(0);
    public static final DominantBaselineValue TEXT_BEFORE_EDGE = new DominantBaselineValue(1);
    public static final DominantBaselineValue CENTRAL = new DominantBaselineValue(2);
    public static final DominantBaselineValue MIDDLE = new DominantBaselineValue(3);
    public static final DominantBaselineValue HANGING = new DominantBaselineValue(4);
    public static final DominantBaselineValue MATHEMATICAL = new DominantBaselineValue(5);

    static { CssValue.register(DominantBaselineValue.class); }

    public DominantBaselineValue() { }

    private DominantBaselineValue(int value) { super(value); }
}
