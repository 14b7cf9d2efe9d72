/*
 * Record that holds one Matrix by reference; it is null until setLink runs, and getLink returns
 * that same object.
 */
package app.graphics.shapes;

import drawing.paint.Matrix;

public final class LinkHolder extends ShapeRecordBase
{
	private Matrix link;

	public LinkHolder(Entity value)
	{
		super(value);
	}

	public final Matrix getLink()
	{
		return link;
	}

	public final void setLink(Matrix value)
	{
		link = value;
	}
}
