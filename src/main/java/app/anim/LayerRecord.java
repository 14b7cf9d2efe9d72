/*
 * Node describing one record through its top, left, bottom and right edges, a channel count and a
 * Data payload. Every field is set independently and nothing checks the edges' order or that the
 * count matches the payload, so callers must keep these consistent themselves.
 */
package app.anim;

public final class LayerRecord extends AbstractNode
{
	public final Data getData()
	{
		return this.data;
	}

	public final void setLeft(int arg)
	{
		this.left = arg;
	}

	public final int getTop()
	{
		return this.top;
	}

	public final int getLeft()
	{
		return this.left;
	}

	public final int getRight()
	{
		return this.right;
	}

	public final void setRight(int arg)
	{
		this.right = arg;
	}

	public final void setChannelCount(int arg)
	{
		this.channelCount = arg;
	}

	public final void setTop(int arg)
	{
		this.top = arg;
	}

	public final int getChannelCount()
	{
		return this.channelCount;
	}

	public final void setBottom(int arg)
	{
		this.bottom = arg;
	}

	public final int getBottom()
	{
		return this.bottom;
	}

	public final void setData(Data arg)
	{
		this.data = arg;
	}

	private int right;

	private int channelCount;

	private Data data;

	private int top;

	private int left;

	private int bottom;

}
