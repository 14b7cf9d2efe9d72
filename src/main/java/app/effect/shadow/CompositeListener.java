/*
 * Fans a single handler call out to every handler in the owning ColorOverlayListener's listeners
 * collection, in iteration order, passing the same instance and event to each.
 */
package app.effect.shadow;

import app.array2.Marker2;
import app.array2.TypedHandler;

import java.util.Iterator;

final class CompositeListener extends TypedHandler
{
	
	/**
	 * The owner's collection is read on each call, so handlers added to it later still receive
	 * events.
	 */
	private ColorOverlayListener container;
	
	CompositeListener(ColorOverlayListener owner)
	{
		this.container = owner;
	}
	
	// Forwards the event to every listener registered on the owner.
	@Override
	public final void handle(Object instance, Marker2 event)
	{
		for (Iterator iterator = container.items.iterator(); iterator.hasNext(); )
		{
			TypedHandler listener = (TypedHandler) iterator.next();
			listener.handle(instance, event);
		}
	}
	
}
