/*
 * The keyword values that DominantBaselineParser converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

/**
 * Passes itself as CssValue's type argument; its numbers are its own and are not shared with
 * BaselineValue.
 */
public final class DominantBaselineValue extends CssValue<DominantBaselineValue> {

    /**
     * Numbers run 0 to 7 without gaps; CENTRAL is 0 here but 6 in BaselineValue, so a number means
     * nothing without its class.
     */
    public static final DominantBaselineValue CENTRAL = new DominantBaselineValue(0);
    public static final DominantBaselineValue MIDDLE = new DominantBaselineValue(1);
    public static final DominantBaselineValue AFTER_EDGE = new DominantBaselineValue(2);
    public static final DominantBaselineValue TEXT_AFTER_EDGE = new DominantBaselineValue(3);
    public static final DominantBaselineValue IDEOGRAPHIC = new DominantBaselineValue(4);
    public static final DominantBaselineValue ALPHABETIC = new DominantBaselineValue(5);
    public static final DominantBaselineValue HANGING = new DominantBaselineValue(6);
    public static final DominantBaselineValue MATHEMATICAL = new DominantBaselineValue(7);

    static { CssValue.register(DominantBaselineValue.class); }

    /**
     * Builds a value through CssValue's no-argument constructor, outside the 0 to 7 numbering.
     */
    public DominantBaselineValue() { }

    /**
     * Private, so only the eight constants above choose a number.
     */
    private DominantBaselineValue(int value) { super(value); }
}
