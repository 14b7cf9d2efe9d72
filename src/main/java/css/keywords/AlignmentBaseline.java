/*
 * The keyword values that AlignmentBaselineValues converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

/**
 * Gives the twelve keywords the constants 0 to 11. The static block that registers the class with
 * CssValue stands after the constants, so they are built before registration. The public
 * no-argument constructor makes an instance that has no number of its own.
 */
public final class AlignmentBaseline extends CssValue<AlignmentBaseline> {

    public static final AlignmentBaseline AUTO = new AlignmentBaseline(0);
    public static final AlignmentBaseline BASELINE = new AlignmentBaseline(1);
    public static final AlignmentBaseline BEFORE_EDGE = new AlignmentBaseline(2);
    public static final AlignmentBaseline TEXT_BEFORE_EDGE = new AlignmentBaseline(3);
    public static final AlignmentBaseline CENTRAL = new AlignmentBaseline(4);
    public static final AlignmentBaseline MIDDLE = new AlignmentBaseline(5);
    public static final AlignmentBaseline AFTER_EDGE = new AlignmentBaseline(6);
    public static final AlignmentBaseline TEXT_AFTER_EDGE = new AlignmentBaseline(7);
    public static final AlignmentBaseline IDEOGRAPHIC = new AlignmentBaseline(8);
    public static final AlignmentBaseline ALPHABETIC = new AlignmentBaseline(9);
    public static final AlignmentBaseline HANGING = new AlignmentBaseline(10);
    public static final AlignmentBaseline MATHEMATICAL = new AlignmentBaseline(11);

    static { CssValue.register(AlignmentBaseline.class); }

    public AlignmentBaseline() { }

    private AlignmentBaseline(int value) { super(value); }
}
