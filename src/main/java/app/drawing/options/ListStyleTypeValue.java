/*
 * The keyword values that ListStyleTypeParser converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

/**
 * Fifteen constants numbered 0 to 14; static fields initialise in textual order, so all of them
 * exist before the register call below runs.
 */
public final class ListStyleTypeValue extends CssValue<ListStyleTypeValue> {

    public static final ListStyleTypeValue DISC = new ListStyleTypeValue(0);
    public static final ListStyleTypeValue CIRCLE = new ListStyleTypeValue(1);
    public static final ListStyleTypeValue SQUARE = new ListStyleTypeValue(2);
    public static final ListStyleTypeValue DECIMAL = new ListStyleTypeValue(3);
    /**
     * Indices 3 to 13 are counter styles for numbered markers (decimal, roman, greek, latin,
     * armenian, georgian, alpha), lying between the three bullet shapes at 0 to 2 and NONE at 14.
     */
    public static final ListStyleTypeValue DECIMAL_LEADING_ZERO = new ListStyleTypeValue(4);
    public static final ListStyleTypeValue LOWER_ROMAN = new ListStyleTypeValue(5);
    public static final ListStyleTypeValue UPPER_ROMAN = new ListStyleTypeValue(6);
    public static final ListStyleTypeValue LOWER_GREEK = new ListStyleTypeValue(7);
    public static final ListStyleTypeValue LOWER_LATIN = new ListStyleTypeValue(8);
    public static final ListStyleTypeValue UPPER_LATIN = new ListStyleTypeValue(9);
    public static final ListStyleTypeValue ARMENIAN = new ListStyleTypeValue(10);
    public static final ListStyleTypeValue GEORGIAN = new ListStyleTypeValue(11);
    public static final ListStyleTypeValue LOWER_ALPHA = new ListStyleTypeValue(12);
    public static final ListStyleTypeValue UPPER_ALPHA = new ListStyleTypeValue(13);
    /**
     * NONE is last at 14, not first as in Modifier, so index 0 here is DISC rather than the empty
     * choice.
     */
    public static final ListStyleTypeValue NONE = new ListStyleTypeValue(14);

    static { CssValue.register(ListStyleTypeValue.class); }

    public ListStyleTypeValue() { }

    private ListStyleTypeValue(int value) { super(value); }
}
