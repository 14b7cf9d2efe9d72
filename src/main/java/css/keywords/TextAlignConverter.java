/*
 * Converts between text-alignment keywords and TextAlign constants. tryParse resolves a word to a
 * table slot and writes the matching constant into the first element of the caller's TextAlign
 * array. toKeyword reverses this starting from the value's getIndex. Neither path returns a
 * failure value: unknown words and unknown indexes throw ArgumentException.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.TextAlign;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

// Maps text alignment keywords to values and back.
final class TextAlignConverter extends KeywordParser {

    /**
     * The table is alphabetical. Each word's slot, not its TextAlign order, selects the case in
     * tryParse, so 'left' is slot 4 and 'start' is slot 6.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "auto", "center", "end", "justify", "left", "right", "start");


    @Override
    public final boolean tryParse(String word, CssValue[] value) {
        // Only element 0 is set. The array must be a TextAlign array of length one or more.
        TextAlign[] f = (TextAlign[]) value;
        switch (keywords.indexOf(StringUtils2.toLower(word))) {
            case 0 -> {
                f[0] = TextAlign.AUTO;
                return true;
            }
            case 1 -> {
                f[0] = TextAlign.CENTER;
                return true;
            }
            case 2 -> {
                f[0] = TextAlign.END;
                return true;
            }
            case 3 -> {
                f[0] = TextAlign.JUSTIFY;
                return true;
            }
            case 4 -> {
                f[0] = TextAlign.LEFT;
                return true;
            }
            case 5 -> {
                f[0] = TextAlign.RIGHT;
                return true;
            }
            case 6 -> {
                f[0] = TextAlign.START;
                return true;
            }
        }
        throw new ArgumentException("value");
    }


    @Override
    public final String toKeyword(CssValue m) {
        // getIndex numbering differs from table order: index 1 returns 'start' and index 5 returns
        // 'center', while those words sit at table slots 6 and 1. A new alignment therefore needs
        // a case in each switch, each at its own number.
        switch (((TextAlign) m).getIndex()) {
            case 0 -> {
                return "auto";
            }
            case 1 -> {
                return "start";
            }
            case 2 -> {
                return "end";
            }
            case 3 -> {
                return "left";
            }
            case 4 -> {
                return "right";
            }
            case 5 -> {
                return "center";
            }
            case 6 -> {
                return "justify";
            }
        }
        // Only getIndex values outside 0 to 6 reach this throw.
        throw new ArgumentException("value");
    }


}
