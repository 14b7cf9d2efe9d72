/*
 * Supplies the replacement text for each escape match that CssIdent.getValue finds.
 */
package css.escape;

import app.core.regex.Match;
import app.core.regex.MatchFormatter;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.html.engine.core.css.internal.cssom.StyleSheet;

final class DictLookup extends MatchFormatter {
    DictLookup(CssIdent cssIdent) {
    }

    // Turns the hex digits after the backslash into a single character, or nothing if they don't parse.
    @Override
    public final String formatMatch(Match match) {
        int[] out = new int[]{0};
        boolean ret = NumberOps.tryParse(StringUtils2.substringFrom(match.getText(), 1), 515, StyleSheet.DEFAULT_LOCALE, out);
        int res = out[0];
        // The whole match is replaced, trailing whitespace included; a value above the basic plane
        // becomes a surrogate pair, and the char cast keeps only the low 16 bits of a value beyond Unicode.
        return ret?(res > 0xFFFF && Character.isValidCodePoint(res) ? new String(Character.toChars(res)) : StringUtils2.repeatChar((char)res, 1)):StringUtils2.Empty;
    }
}
