/*
 * Defines six shared instances of a CssValue-based type with ordinals 0 to 5 and registers the
 * class with CssValue after they are built. It follows the same pattern as the other option sets,
 * with a public no-argument constructor that passes no ordinal.
 */
package app.drawing.options;

import css.values.CssValue;

/**
 Enumerated values 0 to 5, registered with the base value type.
*/
public final class OptionSetB extends CssValue<OptionSetB> {

    public OptionSetB () {
    }

    private OptionSetB (int ordinal) {
        super (ordinal);
    }

    public final static OptionSetB ITEM_0 = new OptionSetB (0);

    public final static OptionSetB ITEM_1 = new OptionSetB (1);

    public final static OptionSetB ITEM_2 = new OptionSetB (2);

    public final static OptionSetB ITEM_3 = new OptionSetB (3);

    public final static OptionSetB ITEM_4 = new OptionSetB (4);
    public final static OptionSetB ITEM_5 = new OptionSetB (5);

    // The same constants under the timing-function names TimingFunctionConverter gives them.
    public final static OptionSetB LINEAR = ITEM_0;
    public final static OptionSetB EASE = ITEM_1;
    public final static OptionSetB EASE_IN = ITEM_2;
    public final static OptionSetB EASE_OUT = ITEM_3;
    public final static OptionSetB EASE_IN_OUT = ITEM_4;
    public final static OptionSetB CUBIC_BEZIER = ITEM_5;

    // Registered after the constants above have been created.
    static {
        CssValue.register(OptionSetB.class);
    }
}
