/*
 * The keyword values that SectionPositionProperty converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class SectionValue extends CssValue<SectionValue> {

    public static final SectionValue START = new SectionValue(0);
    public static final SectionValue FIRST = new SectionValue(1);
    public static final SectionValue LAST = new SectionValue(2);

    static { CssValue.register(SectionValue.class); }

    public SectionValue() { }

    private SectionValue(int value) { super(value); }
}
