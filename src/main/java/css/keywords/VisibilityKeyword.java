/*
 * Converts the visibility keywords "visible" and "hidden" to VisibilityValue constants and back.
 * parse looks the lowercased text up in a shared keyword table, and format switches on the value's
 * index.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.VisibilityValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class VisibilityKeyword extends KeywordParser {
    /**
     * Built once in the static block; the order of its entries decides the case numbers in parse.
     */
    private static final KeywordTable keywords;

    static {
        keywords = new KeywordTable("visible", "hidden");
    }

    @Override
    public final boolean parse(String value, CssValue[] values) {
        var result = (VisibilityValue[]) values;
        // Case numbers are table positions: "Hidden" lowers to "hidden", which is position 1,
        // giving HIDDEN.
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0:
                result[0] = VisibilityValue.VISIBLE;
                return true;
            case 1:
                result[0] = VisibilityValue.HIDDEN;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value) {
        switch (((VisibilityValue) value).getIndex()){
            case 0: return "visible";
            case 1: return "hidden";
            default:throw new ArgumentException("value");

        }
    }
}
