/*
 * Stores add listeners for a collection and, when constructed, installs an AddDispatcher as the
 * collection's addListener so addItem reaches every registered listener.
 */
package app.layout;

import app.collect.ItemList;
import app.layout.EditableLabelCollection.ChangeListener;

final class AddListeners extends ItemList<ChangeListener> {
	AddListeners(EditableLabelCollection layerData) {
		super();

		this.layerData = layerData;

		this.layerData.addListener = new AddDispatcher(this);
	}

	private EditableLabelCollection layerData;
}
