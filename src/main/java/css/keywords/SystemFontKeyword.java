/*
 * Maps the six system font keywords, such as "caption" and "status-bar", to SystemFontValue
 * constants and back. parse finds the position of the lowercased text in a static keyword table
 * and stores the matching constant in the first array slot. format takes the value's index through
 * a switch ordered like that table.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.SystemFontValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class SystemFontKeyword extends KeywordParser {
    private static final KeywordTable keywords;

    static {
        keywords = new KeywordTable("caption", "icon", "menu", "message-box",
                "small-caption", "status-bar");
    }

    @Override
    public final boolean parse(String value, CssValue[] values) {
        // This cast needs a SystemFontValue array; the declared CssValue[] parameter lets other
        // arrays through, and those fail here at run time.
        var result = (SystemFontValue[]) values;
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0:
                result[0] = SystemFontValue.CAPTION;
                return true;
            case 1:
                result[0] = SystemFontValue.ICON;
                return true;
            case 2:
                result[0] = SystemFontValue.MENU;
                return true;
            case 3:
                // "message-box" sits at position 3 of the table, so "MESSAGE-BOX" produces
                // MESSAGE_BOX.
                result[0] = SystemFontValue.MESSAGE_BOX;
                return true;
            case 4:
                result[0] = SystemFontValue.SMALL_CAPTION;
                return true;
            case 5:
                result[0] = SystemFontValue.STATUS_BAR;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue cssValue) {
        // The cast throws a ClassCastException when the value is not a SystemFontValue.
        switch (((SystemFontValue) cssValue).getIndex()) {
            case 0:
                return "caption";
            case 1:
                return "icon";
            case 2:
                return "menu";
            case 3:
                return "message-box";
            case 4:
                return "small-caption";
            case 5:
                return "status-bar";
            default:
                throw new ArgumentException("value");
        }
    }
}
