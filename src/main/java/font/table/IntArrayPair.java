/*
 * Holds two int arrays that callers set and read separately; both start as null.
 */
package font.table;

final class IntArrayPair
{
	private int[] first;
	private int[] second;

	public final void setFirst(int[] value)
	{
		this.first = value;
	}

	public final int[] getFirst()
	{
		return this.first;
	}

	public final int[] getSecond() {
		return this.second;
	}

	public final void setSecond(int[] value)
	{
		this.second = value;
	}
}
