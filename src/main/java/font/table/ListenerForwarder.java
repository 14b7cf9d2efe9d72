/*
 * Forwards one change notification to every listener in the list, in iteration order, with sender
 * and event unchanged. Because the list is read on each call, listeners added later are reached
 * too.
 */
package font.table;

import app.arrays.EmptyValue;
import app.arrays.TypedConverter;
import java.util.Iterator;

final class ListenerForwarder extends TypedConverter {
	private ListenerList list;

	ListenerForwarder(ListenerList list) {

		this.list = list;
	}

	@Override
	public final void handle(Object sender, EmptyValue args) {
		for(Iterator iterator = list.items.iterator(); iterator.hasNext();) {
			TypedConverter listener = (TypedConverter) iterator.next();
			listener.handle(sender, args);
		}
	}
}
