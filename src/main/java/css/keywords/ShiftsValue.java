/*
 * Translates the two shift keywords into ShiftOption constants and back; here table index and
 * numeric value line up, with 0 for consider-shifts and 1 for disregard-shifts.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.ShiftOption;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class ShiftsValue extends KeywordParser
{    
    private final static KeywordTable KEYWORDS = 
            new KeywordTable("consider-shifts", "disregard-shifts");
    
    @Override
    public final boolean parse(String source, CssValue[] result)
    {
        // result must be a ShiftOption[] with at least one slot, since only slot 0 is written and
        // the cast fails on any other array type.
        ShiftOption[] options = (ShiftOption[]) result;
        
        switch (KEYWORDS.indexOf(StringUtils2.toLower(source)))
        {
            case 0:
                options[0] = ShiftOption.VALUE_0;
                return true;
            case 1:
                options[0] = ShiftOption.VALUE_1;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String serialize(CssValue source)
    {
        ShiftOption option = (ShiftOption) source;

        switch (option.getValue())
        {
            case 0:
                return "consider-shifts";
            case 1:
                return "disregard-shifts";
            default:
                throw new ArgumentException("value");
        }
    }
}
