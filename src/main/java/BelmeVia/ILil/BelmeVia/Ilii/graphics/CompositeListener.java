/*
 * Relays each fill call to every AbstractRecord in the owning document's listeners, in iteration
 * order, with unchanged arguments. If there are no listeners, nothing happens.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import imaging.engine.internal.core.common.base.pipeline.AbstractRecord;

import java.util.Iterator;

final class CompositeListener extends AbstractRecord
{
	private Document owner;

	CompositeListener(final Document document)
	{
		this.owner = document;
	}

	@Override
	public final void fill(final long[] iccProfile, final long n)
	{
		final Iterator<AbstractRecord> iterator = this.owner.listeners.iterator();
		while (iterator.hasNext())
		{
			iterator.next().fill(iccProfile, n);
		}
	}
}
