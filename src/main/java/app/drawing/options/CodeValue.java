/*
 * The keyword values that CodeKeywords converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class CodeValue extends CssValue<CodeValue> {

    public static final CodeValue VALUE_0 = new CodeValue(0);
    public static final CodeValue VALUE_1 = new CodeValue(1);

    static { CssValue.register(CodeValue.class); }

    public CodeValue() { }

    private CodeValue(int value) { super(value); }
}
