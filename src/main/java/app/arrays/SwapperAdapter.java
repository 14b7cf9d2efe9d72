/*
 * Adapts a SystemArray to IndexSwapper by forwarding swap(i, j) to SystemArray.swapElements.
 */
package app.arrays;

class SwapperAdapter implements SystemArray.IndexSwapper
{
	private SystemArray array;

	SwapperAdapter(SystemArray array)
	{
		this.array = array;
	}

	@Override
	public final void swap(int i, int j)
	{
		SystemArray.swapElements(array, i, j);
	}
}
