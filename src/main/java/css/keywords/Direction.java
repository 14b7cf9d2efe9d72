/*
 * Translates "reverse" and "forward" to DirectionValue2 constants and back. Parsing lowercases the
 * input and uses its table position, so "REVERSE" gives index 0 and REVERSE; formatting maps
 * getIndex 0 or 1 to the same strings.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.DirectionValue2;

final class Direction extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("reverse", "forward");

    @Override
    public final boolean tryParse(String keyword, CssValue[] values) {
        // Only the first slot is written, so the array needs at least one element.
        DirectionValue2[] result = (DirectionValue2[])values;

        switch(keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0:
                result[0] = DirectionValue2.REVERSE;
                return true;
            case 1:
                result[0] = DirectionValue2.FORWARD;
                return true;
            // An unmatched keyword throws ArgumentException rather than returning false.
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value) {
        DirectionValue2 v = (DirectionValue2)value;

        switch(v.getIndex()) {
            case 0:
                return "reverse";
            case 1:
                return "forward";
            default:
                throw new ArgumentException("value");
        }
    }
}
