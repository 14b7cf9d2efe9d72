/*
 * The keyword values that WritingModeKeywords converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class WritingModeValue extends CssValue<WritingModeValue> {

    public static final WritingModeValue VALUE_0 = new WritingModeValue(0);
    public static final WritingModeValue VALUE_1 = new WritingModeValue(1);
    public static final WritingModeValue VALUE_2 = new WritingModeValue(2);

    static { CssValue.register(WritingModeValue.class); }

    public WritingModeValue() { }

    private WritingModeValue(int value) { super(value); }
}
