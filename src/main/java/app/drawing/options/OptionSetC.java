/*
 * Defines five shared CssValue-based instances with ordinals 0 to 4 and registers the class once
 * they exist.
 */
package app.drawing.options;

import css.values.CssValue;

/**
 Enumerated values 0 to 4, registered with the base value type.
*/
public final class OptionSetC extends CssValue<OptionSetC> {

    /**
     * Unlike the other option sets, this constructor is protected, and because the class is final
     * only code in this package can call it.
     */
    protected OptionSetC () {
    }

    private OptionSetC (int ordinal) {
        super (ordinal);
    }

    public final static OptionSetC ITEM_0 = new OptionSetC (0);
    public final static OptionSetC ITEM_1 = new OptionSetC (1);
    public final static OptionSetC ITEM_2 = new OptionSetC (2);
    public final static OptionSetC ITEM_3 = new OptionSetC (3);
    public final static OptionSetC ITEM_4 = new OptionSetC (4);

    // Registered after the constants above have been created.
    static {
        CssValue.register(OptionSetC.class);
    }
}
