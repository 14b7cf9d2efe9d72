/*
 * Converts the unicode-bidi keywords between text and UnicodeBidiValue constants. parse lowercases
 * the token, finds its position in the shared keyword table and stores the matching constant.
 * print goes the other way, switching on the value's numeric id. The table and both switches list
 * normal, embed and bidi-override in the same order.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.UnicodeBidiValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

/* CSS 'unicode-bidi' property parser and printer */
final class UnicodeBidiProperty extends KeywordParser {
    @Override
    public final boolean parse(String token, CssValue[] buffer) {
        // The caller must pass an array whose runtime type is UnicodeBidiValue[], or the cast
        // throws; only slot 0 is ever written.
        UnicodeBidiValue[] target = (UnicodeBidiValue[]) buffer;
        String value = StringUtils2.toLower(token);
        // Lowercasing first makes the match case-insensitive, so "EMBED" becomes "embed", lands on
        // position 1 and yields EMBED.
        switch (keywords.indexOf(value)) {
            case 0:
                target[0] = UnicodeBidiValue.NORMAL;
                return true;
            case 1:
                target[0] = UnicodeBidiValue.EMBED;
                return true;
            case 2:
                target[0] = UnicodeBidiValue.BIDI_OVERRIDE;
                return true;
            // Any other position, meaning the token is none of the three keywords, throws instead
            // of returning false.
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String print(CssValue value) {
        UnicodeBidiValue target = (UnicodeBidiValue) value;
        int id = target.getValue();
        switch (id) {
            case 0:
                return "normal";
            case 1:
                return "embed";
            case 2:
                return "bidi-override";
        }
        throw new ArgumentException("value");
    }

    /**
     * Built once in the static initializer and shared by all instances; the case numbers in parse
     * depend on its order.
     */
    private static final KeywordTable keywords;

    static {
        keywords = new KeywordTable("normal", "embed", "bidi-override");
    }
}
