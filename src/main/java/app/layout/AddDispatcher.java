/*
 * Forwards one add event to every listener held in the AddListeners list, in list order, passing
 * the same sender and event to each.
 */
package app.layout;

import app.layout.EditableLabelCollection.ChangeListener;
import app.layout.EditableLabelCollection.ItemEvent;

final class AddDispatcher extends ChangeListener {
	AddDispatcher(AddListeners addListeners) {
		this.addListeners = addListeners;
	}

	private AddListeners addListeners;

	@Override
	public final void onChanged(Object layerData, ItemEvent e) {
		for (ChangeListener l : addListeners.items) {
			l.onChanged(layerData, e);
		}
	}
}
