/*
 * The keyword values that WordWrapProperty converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class WordWrapValue extends CssValue<WordWrapValue> {

    public static final WordWrapValue NORMAL = new WordWrapValue(0);
    public static final WordWrapValue BREAK_WORD = new WordWrapValue(1);

    static { CssValue.register(WordWrapValue.class); }

    public WordWrapValue() { }

    private WordWrapValue(int value) { super(value); }
}
