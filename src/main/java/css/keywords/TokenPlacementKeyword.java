/*
 * Reads and writes the four token placement keywords as TokenPlacementValue constants. parse
 * resolves text through a keyword table whose order fixes the case numbers, and format turns an
 * index back into the same spelling.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.TokenPlacementValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class TokenPlacementKeyword extends KeywordParser {
    private static final KeywordTable keywords;

    static {
        // A new entry keeps the existing case numbers only if it goes at the end; inserting one in
        // the middle renumbers every later case in parse.
        keywords = new KeywordTable("before", "after", "inter-character",
                "inline");
    }

    @Override
    public final boolean parse(String value, CssValue[] values) {
        var result = (TokenPlacementValue[]) values;
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0:
                result[0] = TokenPlacementValue.BEFORE;
                return true;
            case 1:
                result[0] = TokenPlacementValue.AFTER;
                return true;
            case 2:
                // "inter-character" is position 2 and maps to INTER_CHARACTER, with the hyphen
                // becoming an underscore in the constant name.
                result[0] = TokenPlacementValue.INTER_CHARACTER;
                return true;
            case 3:
                result[0] = TokenPlacementValue.INLINE;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value) {
        switch (((TokenPlacementValue) value).getIndex()) {
            case 0:
                return "before";
            case 1:
                return "after";
            case 2:
                return "inter-character";
            case 3:
                return "inline";
            default:
                throw new ArgumentException("value");
        }
    }
}
