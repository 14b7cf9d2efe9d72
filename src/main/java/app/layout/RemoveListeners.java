/*
 * Stores remove listeners for a collection and, when constructed, installs a RemoveDispatcher as
 * its removeListener so removeItem reaches every registered listener.
 */
package app.layout;

import app.collect.ItemList;
import app.layout.EditableLabelCollection.ChangeListener;

final class RemoveListeners extends ItemList<ChangeListener> {
	RemoveListeners(EditableLabelCollection layerData) {
		super();

		this.layerData = layerData;

		this.layerData.removeListener = new RemoveDispatcher(this);
	}

	private EditableLabelCollection layerData;
}
