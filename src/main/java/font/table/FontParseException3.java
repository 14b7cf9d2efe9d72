/*
 * FontFormatException subtype that passes an optional message, and optionally a RuntimeException
 * cause, to its superclass.
 */
package font.table;

class FontParseException3 extends FontFormatException
{
	public FontParseException3()
	{
		
	}
	
	public FontParseException3(String message)
	{
		super(message);
	}
	
	public FontParseException3(String message, RuntimeException innerException)
	{
		super(message, innerException);
	}
}
