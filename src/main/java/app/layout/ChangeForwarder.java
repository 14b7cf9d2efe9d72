/*
 * Relays each change to every converter in the owning ChangeList, in iteration order;
 * Style.setStrokeWidth triggers it through changeListener.
 */
package app.layout;

import java.util.Iterator;

import app.arrays.EmptyValue;
import app.arrays.TypedConverter;

final class ChangeForwarder extends TypedConverter {
	ChangeForwarder(ChangeList list) {
		this.owner = list;
	}

	@Override
	public final void handle(Object source, EmptyValue data) {
		TypedConverter listener;
		for (Iterator iterator = owner.items.iterator(); iterator.hasNext();) {
			listener = (TypedConverter) iterator.next();
			listener.handle(source, data);
		}
	}

	private ChangeList owner;
}
