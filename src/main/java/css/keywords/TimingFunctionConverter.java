/*
 * Converts between the six timing-function keywords and OptionSetB constants, in both directions.
 * tryParse finds the word's slot in a fixed keyword table and writes the matching constant into
 * the caller's array. toKeyword goes the other way, choosing a keyword from the value's getIndex.
 * Input outside the six entries throws ArgumentException in either direction, so tryParse never
 * returns false.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.drawing.options.OptionSetB;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

// Maps transition/animation timing function keywords to values and back.
final class TimingFunctionConverter extends KeywordParser {

    /**
     * Slots 0 to 5 are the case labels in tryParse. Inserting or reordering a word shifts every
     * later slot, so the switch must be changed with the table.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "linear",
            "ease",
            "ease-in",
            "ease-out",
            "ease-in-out",
            "cubic-bezier");


    @Override
    public final boolean tryParse(String word, CssValue[] value) {
        // The cast needs the caller to pass an OptionSetB array, and only element 0 is written, so
        // the array must hold at least one element.
        OptionSetB[] f = (OptionSetB[]) value;
        switch (keywords.indexOf(StringUtils2.toLower(word))) {
            case 0 -> {
                f[0] = OptionSetB.LINEAR;
                return true;
            }
            case 1 -> {
                f[0] = OptionSetB.EASE;
                return true;
            }
            case 2 -> {
                f[0] = OptionSetB.EASE_IN;
                return true;
            }
            case 3 -> {
                f[0] = OptionSetB.EASE_OUT;
                return true;
            }
            case 4 -> {
                f[0] = OptionSetB.EASE_IN_OUT;
                return true;
            }
            case 5 -> {
                f[0] = OptionSetB.CUBIC_BEZIER;
                return true;
            }
            // Any indexOf result other than 0 to 5 means the word is not in the table.
            default -> throw new ArgumentException("token");
        }
    }


    @Override
    public final String toKeyword(CssValue m) {
        // This switch is on getIndex, not on table slot. Here both run in the same order: getIndex
        // 2 returns 'ease-in', the word that table slot 2 parses.
        switch (((OptionSetB) m).getIndex()) {
            case 0 -> {
                return "linear";
            }
            case 1 -> {
                return "ease";
            }
            case 2 -> {
                return "ease-in";
            }
            case 3 -> {
                return "ease-out";
            }
            case 4 -> {
                return "ease-in-out";
            }
            case 5 -> {
                return "cubic-bezier";
            }
        }


        // Reached only when getIndex is outside 0 to 5.
        throw new ArgumentException("value");
    }


}
