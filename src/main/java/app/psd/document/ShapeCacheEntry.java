/*
 * A list of PathRecord handlers. Its constructor replaces the given writer's listener with a
 * ResourceVisitor wrapping this entry.
 */
package app.psd.document;

import app.array2.TypedHandler;
import image.png.util.ElementList;

final class ShapeCacheEntry extends ElementList<TypedHandler<PathRecord>>
{
	private PsdChannelWriter owner;
	
	ShapeCacheEntry(PsdChannelWriter channel)
	{
		super();
		this.owner = channel;
		this.owner.listener = new ResourceVisitor(this);
	}
}
