/*
 * Converts between object-fit keywords and ObjectFit constants. tryParse passes the word through
 * StringUtils2.toLower, finds its table slot and stores the matching constant in element 0 of the
 * caller's array. toKeyword maps a value's getIndex back to a keyword. Unknown words or indexes
 * throw ArgumentException.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.ObjectFit;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

// Maps object-fit keywords to values and back.
final class ObjectFitConverter extends KeywordParser {

    /**
     * Slots 0 to 4 line up with the tryParse cases, and the same numbers return the same words in
     * toKeyword.
     */
    private static final KeywordTable keywords = new KeywordTable("fill", "contain", "cover", "none", "scale-down");

    @Override
    public final boolean tryParse(String word, CssValue[] value) {
        // The caller supplies an ObjectFit array of at least one element. A different array type
        // fails the cast.
        ObjectFit[] f = (ObjectFit[]) value;
        switch (keywords.indexOf(StringUtils2.toLower(word))) {
            case 0 -> {
                f[0] = ObjectFit.FILL;
                return true;
            }
            case 1 -> {
                f[0] = ObjectFit.CONTAIN;
                return true;
            }
            case 2 -> {
                f[0] = ObjectFit.COVER;
                return true;
            }
            case 3 -> {
                f[0] = ObjectFit.NONE;
                return true;
            }
            case 4 -> {
                f[0] = ObjectFit.SCALE_DOWN;
                return true;
            }
            // Every indexOf result outside 0 to 4 ends here, so tryParse never returns false.
            default -> throw new ArgumentException("token");
        }
    }


    @Override
    public final String toKeyword(CssValue m) {
        // Index 4 returns 'scale-down', the word that tryParse reads from slot 4.
        switch (((ObjectFit) m).getIndex()) {
            case 0 -> {
                return "fill";
            }
            case 1 -> {
                return "contain";
            }
            case 2 -> {
                return "cover";
            }
            case 3 -> {
                return "none";
            }
            case 4 -> {
                return "scale-down";
            }
        }
        // Only getIndex values outside 0 to 4 reach this throw.
        throw new ArgumentException("value");
    }


}
