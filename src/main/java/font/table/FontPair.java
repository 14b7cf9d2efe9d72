/*
 * Holds two ValueRecord values, set once, with no accessors.
 */
package font.table;

final class FontPair
{
	private ValueRecord first;
	private ValueRecord second;

	FontPair(ValueRecord first, ValueRecord second)
	{
		this.first = first;
		this.second = second;
	}
}
