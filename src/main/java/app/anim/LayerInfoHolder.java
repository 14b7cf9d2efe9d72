/*
 * Block holding one LayerInfo reference, stored and returned unchanged.
 */
package app.anim;

public final class LayerInfoHolder extends Block
{
	public final void setInfo(LayerInfo arg)
	{
		this.info = arg;
	}

	public final LayerInfo getInfo()
	{
		return this.info;
	}

	private LayerInfo info;

}
