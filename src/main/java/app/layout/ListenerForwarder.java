/*
 * Relays each change to every converter in the owning StyleListenerList, in iteration order;
 * Style.setFont triggers it through the style's listener field.
 */
package app.layout;

import java.util.Iterator;

import app.arrays.EmptyValue;
import app.arrays.TypedConverter;

final class ListenerForwarder extends TypedConverter {
	ListenerForwarder(StyleListenerList list) {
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

	private StyleListenerList owner;
}
