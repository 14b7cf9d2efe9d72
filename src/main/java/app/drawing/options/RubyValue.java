/*
 * The keyword values that RubyKeywords converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class RubyValue extends CssValue<RubyValue> {

    public static final RubyValue VALUE_0 = new RubyValue(0);
    public static final RubyValue VALUE_1 = new RubyValue(1);

    static { CssValue.register(RubyValue.class); }

    public RubyValue() { }

    private RubyValue(int value) { super(value); }
}
