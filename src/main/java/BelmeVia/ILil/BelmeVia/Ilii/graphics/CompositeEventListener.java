/*
 * Forwards each process call to every StreamProcessor in the owning list's items, in
 * iteration order, with the same arguments. An exception stops the remaining processors.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.geometry.StreamProcessor;
import image.png.util.ElementList;
import app.file.ByteStream;

import java.util.Iterator;

final class CompositeEventListener extends StreamProcessor
{
	private ElementList<StreamProcessor> owner;

	CompositeEventListener(final ElementList<StreamProcessor> rectTypeRegistry)
	{
		this.owner = rectTypeRegistry;
	}

	@Override
	public final void process(final long[] sig, final ByteStream ser)
	{
		final Iterator<StreamProcessor> iterator = this.owner.items.iterator();
		while (iterator.hasNext())
		{
			iterator.next().process(sig, ser);
		}
	}
}
