/*
 * Holds the change subscribers of one MacroblockInfo, and on construction wires a ChildNotifier
 * into that collection so its changes reach them.
 */
package app.font.model;

import app.arrays.TypedConverter;
import app.collect.ItemList;

/**
 * Listener list of a {@link MacroblockInfo}; hooks itself up as the collection's change listener.
 */
final class Broadcaster extends ItemList<TypedConverter> {
	private MacroblockInfo macroblockInfo;

	Broadcaster(MacroblockInfo macroblockInfo) {
		this.macroblockInfo = macroblockInfo;
		this.macroblockInfo.listener = new ChildNotifier(this);
	}

	
}
