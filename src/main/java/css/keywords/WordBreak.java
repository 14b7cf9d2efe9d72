/*
 * The keyword values that WordBreakValues converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class WordBreak extends CssValue<WordBreak> {

    public static final WordBreak NORMAL = new WordBreak(0);
    public static final WordBreak BREAK_ALL = new WordBreak(1);
    public static final WordBreak KEEP_ALL = new WordBreak(2);

    static { CssValue.register(WordBreak.class); }

    public WordBreak() { }

    private WordBreak(int value) { super(value); }
}
