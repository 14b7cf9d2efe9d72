/*
 * Block that pairs a RefHolder with a LayerInfoHolder; both references are stored as given and may
 * be null.
 */
package app.anim;

public final class Pair extends Block
{
	public final void setSecond(LayerInfoHolder arg)
	{
		this.second = arg;
	}

	public final void setFirst(RefHolder arg)
	{
		this.first = arg;
	}

	public final LayerInfoHolder getSecond()
	{
		return this.second;
	}

	public final RefHolder getFirst()
	{
		return this.first;
	}

	private RefHolder first;

	private LayerInfoHolder second;

}
