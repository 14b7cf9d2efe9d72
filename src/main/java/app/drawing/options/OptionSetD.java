/*
 * Defines two shared CssValue-based instances, ordinals 0 and 1, created before the static block
 * registers the class, so registration sees both assigned.
 */
package app.drawing.options;

import css.values.CssValue;

/**
 Enumerated values 0 and 1, registered with the base value type.
*/
public final class OptionSetD extends CssValue<OptionSetD> {

    public OptionSetD () {
    }

    private OptionSetD (int ordinal) {
        super (ordinal);
    }

    public final static OptionSetD ITEM_0 = new OptionSetD (0);

    public final static OptionSetD ITEM_1 = new OptionSetD (1);

    // Registered after the constants above have been created.
    static {
        CssValue.register(OptionSetD.class);
    }
}
