/*
 * Converts between the background attachment keywords "scroll" and "fixed" and
 * BackgroundAttachmentValue constants, in both directions. tryParse lowercases the text, finds its
 * position in the table and writes the matching constant into the caller's array; format maps a
 * value's getIndex back to the keyword text.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.BackgroundAttachmentValue;

final class BackgroundAttachment extends KeywordConverter {
    /**
     * A keyword's position in this table is its case number in tryParse, so the entries must stay
     * in this order.
     */
    private static final KeywordTable keywords = new KeywordTable("scroll", "fixed");

    @Override
    public final boolean tryParse(String keyword, CssValue[] values) {
        BackgroundAttachmentValue[] result = (BackgroundAttachmentValue[])values;

        switch(keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0:
                result[0] = BackgroundAttachmentValue.SCROLL;
                return true;
            case 1:
                result[0] = BackgroundAttachmentValue.FIXED;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value) {
        BackgroundAttachmentValue v = (BackgroundAttachmentValue)value;

        switch(v.getIndex()) {
            case 0:
                return "scroll";
            case 1:
                return "fixed";
            default:
                throw new ArgumentException("value");
        }
    }
}
