/*
 * FontFormatException subclass that passes its message and runtime cause straight to its parent.
 */
package font.table;

class FontParseException2 extends FontFormatException
{
	public FontParseException2(String message, RuntimeException cause)
	{
		super(message, cause);
	}
}
