/*
 * Forwards each change notification to every handler in the owner's items list, in iteration
 * order, passing the notifier and old value through unchanged.
 */
package app.effect.shadow;

import app.array2.Marker2;
import app.array2.TypedHandler;

import java.util.Iterator;

final class CompositeHandler extends TypedHandler {
	private StrokeListener owner;

	CompositeHandler(StrokeListener property) {
		this.owner = property;
	}

	@Override
	public final void handle(Object notifier, Marker2 oldValue) {
		Iterator iterator = this.owner.items.iterator();

		while (iterator.hasNext()) {
			TypedHandler handler = (TypedHandler) iterator.next();
			handler.handle(notifier, oldValue);
		}

	}
}
