/*
 * Forwards a remove event to each listener in the RemoveListeners list, in list order, with the
 * same sender and event; a listener that throws stops the rest.
 */
package app.layout;

import app.layout.EditableLabelCollection.ChangeListener;
import app.layout.EditableLabelCollection.ItemEvent;

final class RemoveDispatcher extends ChangeListener {
	RemoveDispatcher(RemoveListeners removeListeners) {
		this.removeListeners = removeListeners;
	}

	private RemoveListeners removeListeners;


	@Override
	public final void onChanged(Object layerData, ItemEvent e) {
		for (ChangeListener l : removeListeners.items) {
			l.onChanged(layerData, e);
		}
	}
}
