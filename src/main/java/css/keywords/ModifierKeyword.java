/*
 * Converts the media query modifiers only and not to Modifier constants and back. Text that is no
 * modifier gives false, so a query without one parses as such.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.Modifier;
import css.values.CssValue;
import psd.error.ArgumentException;

final class ModifierKeyword extends KeywordParser
{
    private final static KeywordTable KEYWORDS =
            new KeywordTable("only", "not");

    @Override
    public final boolean parse(String source, CssValue[] result)
    {
        Modifier[] modifiers = (Modifier[]) result;

        switch (KEYWORDS.indexOf(StringUtils2.toLower(source)))
        {
            case 0:
                modifiers[0] = Modifier.ONLY;
                return true;
            case 1:
                modifiers[0] = Modifier.NOT;
                return true;
            default:
                return false;
        }
    }

    @Override
    public final String serialize(CssValue source)
    {
        Modifier modifier = (Modifier) source;

        switch (modifier.getValue())
        {
            case 1:
                return "only";
            case 2:
                return "not";
            default:
                throw new ArgumentException("value");
        }
    }
}
