/*
 * Defines eighteen shared instances of a CssValue-based type, each built through the private
 * constructor with an ordinal from 0 to 17, then registers the class with CssValue once all of
 * them exist. Callers compare against the ITEM_ constants, while the public no-argument
 * constructor builds an instance without passing any ordinal to the base.
 */
package app.drawing.options;

import css.values.CssValue;

/**
 Enumerated values 0 to 17, registered with the base value type.
*/
public final class OptionSetA extends CssValue<OptionSetA> {

    public OptionSetA () {
    }

    /**
     * Passes the ordinal to the base type; only the static constants below call it, so ordinals
     * stay within 0 to 17.
     */
    private OptionSetA (int ordinal) {
        super (ordinal);
    }

    public final static OptionSetA ITEM_0 = new OptionSetA (0);

    public final static OptionSetA ITEM_1 = new OptionSetA (1);

    public final static OptionSetA ITEM_2 = new OptionSetA (2);

    public final static OptionSetA ITEM_3 = new OptionSetA (3);

    public final static OptionSetA ITEM_4 = new OptionSetA (4);

    public final static OptionSetA ITEM_5 = new OptionSetA (5);

    public final static OptionSetA ITEM_6 = new OptionSetA (6);

    public final static OptionSetA ITEM_7 = new OptionSetA (7);

    public final static OptionSetA ITEM_8 = new OptionSetA (8);

    public final static OptionSetA ITEM_9 = new OptionSetA (9);

    public final static OptionSetA ITEM_10 = new OptionSetA (10);

    public final static OptionSetA ITEM_11 = new OptionSetA (11);

    public final static OptionSetA ITEM_12 = new OptionSetA (12);

    public final static OptionSetA ITEM_13 = new OptionSetA (13);

    public final static OptionSetA ITEM_14 = new OptionSetA (14);

    public final static OptionSetA ITEM_15 = new OptionSetA (15);

    public final static OptionSetA ITEM_16 = new OptionSetA (16);

    public final static OptionSetA ITEM_17 = new OptionSetA (17);

    // ITEM_0 under the keyword name Cursor2 gives it.
    public final static OptionSetA AUTO = ITEM_0;

    // Registered after the constants above have been created.
    static {
        // Java runs static initializers in source order, so moving this block above the constants
        // would register the class while those fields are still null.
        CssValue.register(OptionSetA.class);
    }
}
