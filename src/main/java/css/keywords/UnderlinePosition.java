/*
 * The keyword values that TextUnderlinePositionConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class UnderlinePosition extends CssValue<UnderlinePosition> {

    public static final UnderlinePosition OVER = new UnderlinePosition(0);
    public static final UnderlinePosition UNDER = new UnderlinePosition(1);
    public static final UnderlinePosition RIGHT = new UnderlinePosition(2);
    public static final UnderlinePosition LEFT = new UnderlinePosition(3);

    static { CssValue.register(UnderlinePosition.class); }

    public UnderlinePosition() { }

    private UnderlinePosition(int value) { super(value); }
}
