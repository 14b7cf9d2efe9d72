/*
 * Passes one progress callback on to every listener held by a ListenerSet, handing the same
 * tracker to each in the set's iteration order.
 */
package app.events;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ShapeEffect;

final class CompositeListener extends ShapeEffect
{
	CompositeListener(ListenerSet set)
	{
		listenerSet = set;
	}

	private ListenerSet listenerSet;

	@Override
	public final void apply(ProgressTracker tracker)
	{
		// The set's items are read on each call, so listeners added after construction are
		// included. An exception from one listener ends the loop and skips the listeners after it.
		for (ShapeEffect item : listenerSet.items)
		{
			item.apply(tracker);
		}
	}
}
