/*
 * Collects listeners for a NameTable2 and installs a forwarder as the table's single listener.
 */
package font.table;

import app.arrays.TypedConverter;
import app.collect.ItemList;

final class ListenerList extends ItemList<TypedConverter> {
	private NameTable2 owner;

	ListenerList(NameTable2 owner) {

		this.owner = owner;
		owner.listener = new ListenerForwarder(this);
	}
}
