/*
 * Subclass of FontParseException3 that adds only an empty constructor.
 */
package font.table;

final class FontStub extends FontParseException3
{
	public FontStub()
	{
	}
}
