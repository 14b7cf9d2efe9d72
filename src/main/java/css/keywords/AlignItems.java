/*
 * Converts the five flex align-items keywords to AlignItemsValue and back. Unlike the raw
 * converters, it binds KeywordConverter to AlignItemsValue, so the array and the value arrive
 * already typed and need no cast. tryParse lowercases the keyword and uses its table position;
 * format uses getIndex.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import css.keywords.AlignItemsValue;

public class AlignItems extends KeywordConverter<AlignItemsValue> {
    private static final KeywordTable keywords = new KeywordTable (
        "flex-start", "flex-end", "center", "baseline", "stretch"
    );

    @Override
    public boolean tryParse(String keyword, AlignItemsValue[] values) {
        // A matching case returns directly, and any position outside 0 to 4 falls out of the
        // switch to the throw below.
        switch(keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0:
                values[0] = AlignItemsValue.FLEX_START;
                return true;
            case 1:
                values[0] = AlignItemsValue.FLEX_END;
                return true;
            case 2:
                values[0] = AlignItemsValue.CENTER;
                return true;
            case 3:
                values[0] = AlignItemsValue.BASELINE;
                return true;
            case 4:
                values[0] = AlignItemsValue.STRETCH;
                return true;
        }

        throw new ArgumentException("value");
    }

    @Override
    public String format(AlignItemsValue value) {
        // The returned string comes from the case order, so getIndex must use the same numbering
        // as the keyword table.
        switch(value.getIndex()) {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "baseline";
            case 4:
                return "stretch";
        }

        throw new ArgumentException("value");
    }
}
