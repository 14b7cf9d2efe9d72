/*
 * Relays each fill call to every LongFiller in the owning document's listeners, in iteration
 * order, with unchanged arguments. If there are no listeners, nothing happens.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.geometry.LongFiller;

import java.util.Iterator;

final class CompositeListener extends LongFiller
{
	private Document owner;

	CompositeListener(final Document document)
	{
		this.owner = document;
	}

	@Override
	public final void fill(final long[] iccProfile, final long n)
	{
		final Iterator<LongFiller> iterator = this.owner.items.iterator();
		while (iterator.hasNext())
		{
			iterator.next().fill(iccProfile, n);
		}
	}
}
