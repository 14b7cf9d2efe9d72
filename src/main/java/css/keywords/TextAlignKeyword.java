/*
 * Parses and formats the seven text alignment keywords, from "auto" to "line-edge", as
 * TextAlignValue constants. A static keyword table turns lowercased text into a position that
 * parse switches on. format switches on the value's own index, with its cases numbered in the same
 * order as the table.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.TextAlignValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class TextAlignKeyword extends KeywordParser {
    private static final KeywordTable keywords;

    static {
        keywords = new KeywordTable("auto", "left", "center", "right",
                "distribute-letter",
                "distribute-space", "line-edge");
    }

    @Override
    public final boolean parse(String value, CssValue[] values) {
        // Only result[0] is written; any further slots of the array are left as they were.
        var result = (TextAlignValue[]) values;
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0:
                result[0] = TextAlignValue.AUTO;
                return true;
            case 1:
                result[0] = TextAlignValue.LEFT;
                return true;
            case 2:
                result[0] = TextAlignValue.CENTER;
                return true;
            case 3:
                result[0] = TextAlignValue.RIGHT;
                return true;
            case 4:
                // Position 4 is "distribute-letter"; for example, "Distribute-Letter" lowers to it
                // and yields DISTRIBUTE_LETTER.
                result[0] = TextAlignValue.DISTRIBUTE_LETTER;
                return true;
            case 5:
                result[0] = TextAlignValue.DISTRIBUTE_SPACE;
                return true;
            case 6:
                result[0] = TextAlignValue.LINE_EDGE;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value) {
        // An index above 6 or below 0 reaches the default and throws, so a new TextAlignValue
        // needs a case here too.
        switch (((TextAlignValue) value).getIndex()) {
            case 0:
                return "auto";
            case 1:
                return "left";
            case 2:
                return "center";
            case 3:
                return "right";
            case 4:
                return "distribute-letter";

            case 5:
                return "distribute-space";

            case 6:
                return "line-edge";
            default:
                throw new ArgumentException("value");
        }
    }
}
