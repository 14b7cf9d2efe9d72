/*
 * The keyword values that WordBreakKeywords converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class WordBreakValue extends CssValue<WordBreakValue> {

    public static final WordBreakValue VALUE_0 = new WordBreakValue(0);
    public static final WordBreakValue VALUE_1 = new WordBreakValue(1);

    static { CssValue.register(WordBreakValue.class); }

    public WordBreakValue() { }

    private WordBreakValue(int value) { super(value); }
}
