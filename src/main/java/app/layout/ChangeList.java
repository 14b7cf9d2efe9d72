/*
 * Holds converters notified on stroke-width changes; constructing it installs a ChangeForwarder as
 * the style's changeListener.
 */
package app.layout;

import app.collect.ItemList;
import app.arrays.TypedConverter;

final class ChangeList extends ItemList<TypedConverter> {
	ChangeList(Style style) {
		this.style = style;
		style.changeListener = new ChangeForwarder(this);
	}

	private Style style;
}
