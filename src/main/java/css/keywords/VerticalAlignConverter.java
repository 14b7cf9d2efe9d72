/*
 * Converts between vertical-alignment keywords and VerticalAlign constants. tryParse passes the
 * word through StringUtils2.toLower, looks up its slot in the eight-entry table and stores the
 * matching constant in element 0 of the caller's VerticalAlign array. toKeyword chooses a keyword
 * from the value's getIndex, which uses its own numbering. Unknown input throws ArgumentException
 * in both directions.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.VerticalAlign;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

// Maps vertical alignment keywords to values and back.
final class VerticalAlignConverter extends KeywordParser {

    /**
     * There are eight slots, from 0 'baseline' to 7 'bottom', and the case labels in tryParse
     * follow this order exactly.
     */
    private static final KeywordTable keywords =
            new KeywordTable("baseline", "middle", "sub", "super", "text-top", "text-bottom", "top", "bottom");


    @Override
    public final boolean tryParse(String word, CssValue[] value) {
        VerticalAlign[] f = (VerticalAlign[]) value;
        // For example, a word that StringUtils2.toLower turns into 'text-top' is found at slot 4
        // and stored as TEXT_TOP.
        switch (keywords.indexOf(StringUtils2.toLower(word))) {
            case 0 -> {
                f[0] = VerticalAlign.BASELINE;
                return true;
            }
            case 1 -> {
                f[0] = VerticalAlign.MIDDLE;
                return true;
            }
            case 2 -> {
                f[0] = VerticalAlign.SUB;
                return true;
            }
            case 3 -> {
                f[0] = VerticalAlign.SUPER;
                return true;
            }
            case 4 -> {
                f[0] = VerticalAlign.TEXT_TOP;
                return true;
            }
            case 5 -> {
                f[0] = VerticalAlign.TEXT_BOTTOM;
                return true;
            }
            case 6 -> {
                f[0] = VerticalAlign.TOP;
                return true;
            }
            case 7 -> {
                f[0] = VerticalAlign.BOTTOM;
                return true;
            }

        }

        // Reached when indexOf returns anything other than 0 to 7.
        throw new ArgumentException("value");
    }


    @Override
    public final String toKeyword(CssValue m) {
        // getIndex order is not table order. Index 1 returns 'sub' and index 5 returns 'middle',
        // whereas the table has 'middle' at slot 1 and 'sub' at slot 2.
        switch (((VerticalAlign) m).getIndex()) {
            case 0 -> {
                return "baseline";
            }
            case 1 -> {
                return "sub";
            }
            case 2 -> {
                return "super";
            }
            case 3 -> {
                return "top";
            }
            case 4 -> {
                return "text-top";
            }
            case 5 -> {
                return "middle";
            }
            case 6 -> {
                return "bottom";
            }
            case 7 -> {
                return "text-bottom";
            }
        }


        // Only getIndex values outside 0 to 7 end here.
        throw new ArgumentException("value");
    }


}
