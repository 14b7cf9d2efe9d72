/*
 * Converts the word-wrap keywords "normal" and "break-word" to and from WordWrapValue constants,
 * by table position when parsing and by numeric id when printing.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.WordWrapValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

/* CSS 'word-wrap' property parser and printer */
final class WordWrapProperty extends KeywordParser {
    @Override
    public final boolean parse(String in, CssValue[] r) {
        // The array's runtime type must be WordWrapValue[]; the result goes into slot 0 only.
        WordWrapValue[] o = (WordWrapValue[]) r;
        String text = StringUtils2.toLower(in);
        switch (keywords.indexOf(text)) {
            case 0:
                o[0] = WordWrapValue.NORMAL;
                return true;
            case 1:
                o[0] = WordWrapValue.BREAK_WORD;
                return true;
        }
        // Reached for any position other than 0 or 1, so parse either returns true or throws,
        // never false.
        throw new ArgumentException("value");
    }

    @Override
    public final String print(CssValue o) {
        WordWrapValue value = (WordWrapValue) o;
        // Ids other than 0 and 1 fall through to the exception below.
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "break-word";
        }
        throw new ArgumentException("value");
    }

    /**
     * Position 0 must stay "normal" and position 1 "break-word" to match the cases in parse.
     */
    private static final KeywordTable keywords;

    static {
        keywords = new KeywordTable("normal", "break-word");
    }
}
