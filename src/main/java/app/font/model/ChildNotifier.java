/*
 * Passes one change event to every converter in its Broadcaster's items, in list order, with the
 * source and value unchanged.
 */
package app.font.model;

import app.arrays.EmptyValue;
import app.arrays.TypedConverter;

/**
 * Forwards a change notification to every listener registered with the owning {@link Broadcaster}.
 */
final class ChildNotifier extends TypedConverter {
	private Broadcaster owner;

	ChildNotifier(Broadcaster owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Object o, EmptyValue p) {
		for (Object child : owner.items) {
			// Every item must be a TypedConverter or this cast throws.
			TypedConverter proc = (TypedConverter) child;
			proc.handle(o, p);

		}

	}
}
