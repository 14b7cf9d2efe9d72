/*
 * Block holding an int width and height; neither is range-checked.
 */
package app.anim;

public final class Bounds extends Block
{
	public final int getHeight()
	{
		return this.height;
	}

	public final int getWidth()
	{
		return this.width;
	}

	public final void setHeight(int arg)
	{
		this.height = arg;
	}

	public final void setWidth(int arg)
	{
		this.width = arg;
	}

	private int width;

	private int height;

}
