/*
 * The keyword values that AlignmentBaselineParser converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class AlignmentBaselineValue extends CssValue<AlignmentBaselineValue> {

    /**
     * The numbers run from 0 to 11 in declaration order with no gaps; a new keyword must take the
     * number of its place in AlignmentBaselineParser's table, and giving two constants the same
     * number would pass the same value to CssValue.
     */
    public static final AlignmentBaselineValue AUTO = new AlignmentBaselineValue(0);
    public static final AlignmentBaselineValue USE_SCRIPT = new AlignmentBaselineValue(1);
    public static final AlignmentBaselineValue NO_CHANGE = new AlignmentBaselineValue(2);
    public static final AlignmentBaselineValue RESET_SIZE = new AlignmentBaselineValue(3);
    public static final AlignmentBaselineValue ALPHABETIC = new AlignmentBaselineValue(4);
    public static final AlignmentBaselineValue HANGING = new AlignmentBaselineValue(5);
    public static final AlignmentBaselineValue IDEOGRAPHIC = new AlignmentBaselineValue(6);
    public static final AlignmentBaselineValue MATHEMATICAL = new AlignmentBaselineValue(7);
    public static final AlignmentBaselineValue CENTRAL = new AlignmentBaselineValue(8);
    public static final AlignmentBaselineValue MIDDLE = new AlignmentBaselineValue(9);
    public static final AlignmentBaselineValue TEXT_AFTER_EDGE = new AlignmentBaselineValue(10);
    public static final AlignmentBaselineValue TEXT_BEFORE_EDGE = new AlignmentBaselineValue(11);

    static { CssValue.register(AlignmentBaselineValue.class); }

    /**
     * Public, unlike the int constructor, and passes no number to CssValue.
     */
    public AlignmentBaselineValue() { }

    /**
     * Java runs these static field initializers in textual order before the static block below
     * them, so all twelve calls finish before CssValue.register is reached.
     */
    private AlignmentBaselineValue(int value) { super(value); }
}
