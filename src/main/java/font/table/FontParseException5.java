/*
 * Signals that parsing a font failed; it carries only a human-readable message, which it passes
 * unchanged to FontFormatException.
 */
package font.table;

/** Exception class that will be throw when parsing font failed.<br/> */
public class FontParseException5 extends FontFormatException 
{
    /**
     * Initializes a new instance of the {@code FontParseException5} class with a specified 
     * error message.<br/>
     * 
     * @param message Human readable exception message that describe some error.<br/>
     */
    public FontParseException5(String message)
    {
        super(message);
    }
}
