/*
 * Converts the seven text-justify keywords to and from JustifyValue constants. parse lowercases
 * the token, finds its position in the shared keyword table and stores the matching constant in
 * slot 0 of the caller's array. print switches on the value's numeric id to return the keyword.
 * The table and both switches follow the same order, from auto to kashida.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.JustifyValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

/* CSS 'text-justify' property parser and printer */
final class TextJustifyProperty extends KeywordParser {
    @Override
    public final boolean parse(String in, CssValue[] o) {
        // The cast requires a JustifyValue[] at runtime; parse writes only the first element.
        JustifyValue[] target = (JustifyValue[]) o;
        String text = StringUtils2.toLower(in);
        // Matching ignores case. For example, "Inter-Word" is lowered to "inter-word", found at
        // position 2 and stored as INTER_WORD.
        switch (keywords.indexOf(text)) {
            case 0:
                target[0] = JustifyValue.AUTO;
                return true;
            case 1:
                target[0] = JustifyValue.NONE;
                return true;
            case 2:
                target[0] = JustifyValue.INTER_WORD;
                return true;
            case 3:
                target[0] = JustifyValue.INTER_IDEOGRAPH;
                return true;
            case 4:
                target[0] = JustifyValue.INTER_CLUSTER;
                return true;
            case 5:
                target[0] = JustifyValue.DISTRIBUTE;
                return true;
            case 6:
                target[0] = JustifyValue.KASHIDA;
                return true;
        }
        // Any token that is not one of the seven keywords throws here, so parse never returns
        // false.
        throw new ArgumentException("value");
    }

    @Override
    public final String print(CssValue out) {
        JustifyValue target = (JustifyValue) out;
        int id = target.getValue();
        // Ids 0 through 6 each have a name; any other id throws below.
        switch (id) {
            case 0:
                return "auto";
            case 1:
                return "none";
            case 2:
                return "inter-word";
            case 3:
                return "inter-ideograph";
            case 4:
                return "inter-cluster";
            case 5:
                return "distribute";
            case 6:
                return "kashida";
        }
        throw new ArgumentException("value");
    }

    private static final KeywordTable keywords;

    static {
        // Seven entries whose positions are the case numbers in parse; a new keyword needs a
        // matching case in both parse and print.
        keywords = new KeywordTable(
                "auto", "none",
                "inter-word",
                "inter-ideograph",
                "inter-cluster",
                "distribute",
                "kashida");
    }
}
