/*
 * Converts between the keywords over, under, left and right and UnderlinePosition constants.
 * tryParse passes the word through StringUtils2.toLower, finds its table slot and stores the
 * matching constant in element 0 of the caller's array. toKeyword picks a keyword from the value's
 * getIndex.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.UnderlinePosition;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

// Maps over/under/left/right position keywords to values and back.
final class TextUnderlinePositionConverter extends KeywordParser {

    /**
     * Slots 0 to 3 select the tryParse cases in this order.
     */
    private static final KeywordTable keywords = new KeywordTable("over", "under", "left", "right");


    @Override
    public final boolean tryParse(String word, CssValue[] value) {
        // The caller must pass an UnderlinePosition array with at least one element, or the cast
        // or the store fails.
        UnderlinePosition[] f = (UnderlinePosition[]) value;
        // Unmatched words fall out of the switch to the throw, so parsing either returns true or
        // raises ArgumentException.
        switch (keywords.indexOf(StringUtils2.toLower(word))) {
            case 0 -> {
                f[0] = UnderlinePosition.OVER;
                return true;
            }
            case 1 -> {
                f[0] = UnderlinePosition.UNDER;
                return true;
            }
            case 2 -> {
                f[0] = UnderlinePosition.LEFT;
                return true;
            }
            case 3 -> {
                f[0] = UnderlinePosition.RIGHT;
                return true;
            }
        }
        throw new ArgumentException("value");
    }


    @Override
    public final String toKeyword(CssValue m) {
        // Indexes 2 and 3 return 'right' and 'left', while the table holds 'left' at slot 2.
        // getIndex numbering and table order are kept separately, so check both when editing.
        switch (((UnderlinePosition) m).getIndex()) {
            case 0 -> {
                return "over";
            }
            case 1 -> {
                return "under";
            }
            case 2 -> {
                return "right";
            }
            case 3 -> {
                return "left";
            }
        }
        throw new ArgumentException("value");
    }


}
