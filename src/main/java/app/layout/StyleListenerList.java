/*
 * Holds the converters of a Style notified on font changes; constructing it installs a ListenerForwarder as the
 * style's listener.
 */
package app.layout;

import app.collect.ItemList;
import app.arrays.TypedConverter;

final class StyleListenerList extends ItemList<TypedConverter> {
	StyleListenerList(Style style) {
		this.style = style;
		style.listener = new ListenerForwarder(this);
	}

	private Style style;
}
