/*
 * Parses and formats justify-content keywords as JustifyContentValue constants. The codec is
 * generic over its value type, so parse receives a typed array and format a typed value, and
 * neither needs a cast. Both methods depend on the order of the static KeywordTable: parse turns
 * the lower-cased token into a table position, and format turns a value index back into a keyword.
 */
package css.keywords;

import app.drawing.options.JustifyContentValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtil;

/** <summary>['flex-start' | 'flex-end' | 'center' | 'space-between' | 'space-around' | 'stretch']</summary> */
public class JustifyContentCodec extends KeywordCodec<JustifyContentValue> {

    private static final KeywordTable keywords = new KeywordTable(
        "flex-start", "flex-end", "center", "space-between", "space-around", "stretch"
    );

    @Override
    public boolean parse(final String token, final JustifyContentValue[] outputs) {
        // Any position other than 0 to 5 throws, so parse never returns false; for example,
        // "Space-Around" lower-cases to position 4 and yields SPACE_AROUND.
        switch (keywords.indexOf(StringUtil.toLower(token))) {
            case 0: outputs[0] = JustifyContentValue.FLEX_START; return true;
            case 1: outputs[0] = JustifyContentValue.FLEX_END; return true;
            case 2: outputs[0] = JustifyContentValue.CENTER; return true;
            case 3: outputs[0] = JustifyContentValue.SPACE_BETWEEN; return true;
            case 4: outputs[0] = JustifyContentValue.SPACE_AROUND; return true;
            case 5: outputs[0] = JustifyContentValue.STRETCH; return true;
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public String format(final JustifyContentValue value) {
        switch (value.getIndex()) {
            case 0: return "flex-start";
            case 1: return "flex-end";
            case 2: return "center";
            case 3: return "space-between";
            case 4: return "space-around";
            case 5: return "stretch";
            default: throw new ArgumentException("value");
        }
    }

}
