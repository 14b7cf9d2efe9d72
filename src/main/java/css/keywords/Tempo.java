/*
 * Maps the tempo keywords "slow", "normal" and "fast" to TempoValue constants and back. tryParse
 * picks a constant by the lowercased keyword's position in this class's own static table, which is
 * separate from other converters that also list "slow"; format picks the string by getIndex.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.TempoValue;

final class Tempo extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("slow", "normal", "fast");

    @Override
    public final boolean tryParse(String keyword, CssValue[] values) {
        // The cast needs a TempoValue[] at run time, and result must have at least one slot.
        TempoValue[] result = (TempoValue[])values;

        switch(keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0:
                result[0] = TempoValue.SLOW;
                return true;
            case 1:
                result[0] = TempoValue.NORMAL;
                return true;
            case 2:
                result[0] = TempoValue.FAST;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value) {
        TempoValue v = (TempoValue)value;

        // Any index outside 0 to 2 throws, and the cases follow the table order.
        switch(v.getIndex()) {
            case 0:
                return "slow";
            case 1:
                return "normal";
            case 2:
                return "fast";
            default:
                throw new ArgumentException("value");
        }
    }
}
