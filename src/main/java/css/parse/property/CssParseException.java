/*
 * Subtype of CssException that only passes its message to super.
 */
package css.parse.property;

final class CssParseException
extends CssException
{
    public CssParseException(String s)
    {
        super(s);
    }
}
