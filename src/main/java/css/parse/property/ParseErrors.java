/*
 * Builds CssException instances with formatted messages for the parse code and offers two small
 * hex-digit helpers. Every factory returns the exception rather than throwing it, so callers write
 * throw ParseErrors.x(...), as CounterStyleHandler does. Messages are built with
 * MessageFormat.formatInvariant, which fills {0} and any further placeholders in argument order.
 */
package css.parse.property;

import app.array2.MessageFormat;
import app.tree.node2.TreeNode;

public final class ParseErrors
{
    // Unused bit masks.
    private final static long[] identifierStartBits = {
        0x0000000000000000L, 0x0000000000000000L, 0x0000000087fffffeL, 0x0000000007fffffeL
    };
    private final static long[] identifierBits={
        0x0000000000000000L, 0x0000000003ff2000L, 0x0000000087fffffeL, 0x0000000007fffffeL
    };
    /** Creates an error with the given message.
     * @param message error message
     * @return the error
     */
    public static CssException error(String message)
    {
        return new CssException(message);
    }
    public static CssException invalidToken(int tokenIndex, String tokenText)
    {
        String message=MessageFormat.formatInvariant("Invalid token '{0}'.", tokenText);
        return new CssException(message);
    }
    public static CssException invalidPropertyValues(String propertyName)
    {
        String message=MessageFormat.formatInvariant("Invalid property values '{0}'.", propertyName);
        return new CssException(message);
    }
    public static CssException invalidColor(TreeNode child)
    {
        return new CssException(MessageFormat.formatInvariant("Invalid color '{0}' at line {1}:{2}", child.getText(), child.getLine(), child.getCharPosition()));
    }
    /** Create an error when a Term.getType() is not supported.
     * @param type the unsupported type
     * @return the error
     */
    public static CssException unsupportedUnit(short type)
    {
        String message=MessageFormat.formatInvariant("Lexical unit '{0}' is not supported.", type);
        return new CssException(message);
    }
    /**
     * Only the throwable's message string is passed on, so its type and stack trace are not part
     * of the new exception.
     */
    public static CssException fromThrowable(Throwable ex)
    {
        return new CssException(ex.getMessage());
    }
    public static CssException invalidTokenOf(TreeNode expression)
    {
        // Delegates to invalidToken with the node's token index and text.
        return ParseErrors.invalidToken(expression.getTokenIndex(), expression.getText());
    }
    public static CssException malformedFunction(String name)
    {
        String message=MessageFormat.formatInvariant("Malformed function '{0}'.", name);
        return new CssException(message);
    }
    public static CssException invalidIdentifier(String ident)
    {
        String message=MessageFormat.formatInvariant("Invalid identifier '{0}'.", ident);
        return new CssException(message);
    }
    /** Decode a hex-digit to the numeric value (0-15).
     *
     * @param digit hexadecimal digit (0-9, a-f, A-F)
     *
     * @return the value of the hexadecimal digit
     */
    public static int hexDigitValue(char digit)
    {
        if(digit >= '0' && digit <= '9')
        {
            // Digits map by offset from '0', so '7' gives 55-48 = 7.
            return digit-'0';
        }
        else if(digit >= 'A' && digit <= 'F')
        {
            // Uppercase letters: 'C' gives 67-65+10 = 12.
            return digit-'A'+10;
        }
        else
        {
            // Everything not matched above is treated as lowercase, so 'c' gives 99-97+10 = 12. A
            // character that is not a hex digit also lands here and gives a value outside 0-15, so
            // isHexDigit should be checked first.
            return digit-'a'+10;
        }
    }
    public static boolean isHexDigit(char c)
    {
        // Accepts exactly the three ranges that hexDigitValue decodes.
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
    public static CssException invalidPropertyValue(String text)
    {
        String message=MessageFormat.formatInvariant("Invalid property value '{0}'.", text);
        return new CssException(message);
    }
}
