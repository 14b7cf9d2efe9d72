/*
 * One font's metrics record in FontMetricsCache: the values of a metrics line kept by slot index.
 * setValue grows the slot array as needed, so slots can be filled in any order.
 */
package font.table;

final class FontMetricsEntry
{
	private String[] values = new String[0];

	final void setValue(int index, String value)
	{
		if (index >= values.length)
		{
			values = java.util.Arrays.copyOf(values, index + 1);
		}
		values[index] = value;
	}
}
