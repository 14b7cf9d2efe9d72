/*
 * Converts between the two border-collapse keywords and BorderCollapse constants. tryParse maps a
 * word to table slot 0 or 1 and stores the matching constant. toKeyword maps getIndex 0 or 1 back
 * to a word.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.BorderCollapse;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

// Maps border-collapse keywords to values and back.
final class BorderCollapseConverter extends KeywordParser {


    /**
     * Slot 0 is 'collapse' and slot 1 is 'separate', the same numbers toKeyword uses.
     */
    private static final KeywordTable keywords = new KeywordTable( "collapse", "separate");


    @Override
    public final boolean tryParse(String word, CssValue[] value) {
        // Only element 0 is written, so a BorderCollapse array of at least one element is
        // required.
        BorderCollapse[] f = (BorderCollapse[]) value;
        switch (keywords.indexOf(StringUtils2.toLower(word))) {
            case 0 -> {
                f[0] = BorderCollapse.COLLAPSE;
                return true;
            }
            case 1 -> {
                f[0] = BorderCollapse.SEPARATE;
                return true;
            }

        }
        // Any word outside the table ends here, so tryParse never returns false.
        throw new ArgumentException("value");
    }


    @Override
    public final String toKeyword(CssValue m) {
        switch (((BorderCollapse) m).getIndex()) {
            case 0 -> {
                return "collapse";
            }
            case 1 -> {
                return "separate";
            }
        }
        throw new ArgumentException("value");
    }


}
