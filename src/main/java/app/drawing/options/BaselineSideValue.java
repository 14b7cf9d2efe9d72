/*
 * The keyword values that BaselineSideCodec converts (a KeywordValue, for a KeywordCodec), numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;
import css.keywords.KeywordValue;

public final class BaselineSideValue extends KeywordValue<BaselineSideValue> {

    public static final BaselineSideValue AUTO = new BaselineSideValue(0);
    public static final BaselineSideValue ALPHABETIC = new BaselineSideValue(1);
    public static final BaselineSideValue BELOW = new BaselineSideValue(2);
    public static final BaselineSideValue LEFT = new BaselineSideValue(3);
    public static final BaselineSideValue RIGHT = new BaselineSideValue(4);

    static { CssValue.register(BaselineSideValue.class); }

    public BaselineSideValue() { }

    private BaselineSideValue(int value) { super(value); }
}
