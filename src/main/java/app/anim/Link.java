/*
 * Block pairing an int id with a target Block; the two are set independently.
 */
package app.anim;

public final class Link extends Block
{
	public final void setTarget(Block newTarget)
	{
		this.target = newTarget;
	}

	public final int getId()
	{
		return this.id;
	}

	public final void setId(int arg)
	{
		this.id = arg;
	}

	public final Block getTarget()
	{
		return this.target;
	}

	private Block target;

	private int id;

}
