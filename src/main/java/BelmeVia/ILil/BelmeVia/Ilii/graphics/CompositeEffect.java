/*
 * Relays setLevel with the same int to every CharStringHandlerBase in the registry's listeners, in
 * iteration order. If there are no listeners, nothing happens.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import imaging.engine.internal.core.common.base.pipeline.CharStringHandlerBase;

import java.util.Iterator;

final class CompositeEffect extends CharStringHandlerBase
{
	private HandlerRegistry owner;

	CompositeEffect(final HandlerRegistry registry)
	{
		this.owner = registry;
	}

	@Override
	public final void setLevel(final int arr)
	{
		Iterator<CharStringHandlerBase> iterator = this.owner.listeners.iterator();
		while (iterator.hasNext())
		{
			iterator.next().setLevel(arr);
		}
	}
}
