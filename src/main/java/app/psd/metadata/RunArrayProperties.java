/*
 * Wraps a dictionary and exposes its RunArray list, fetched or created under that key, as a
 * ComponentRegistry of LinesSection entries.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.document.resources.ComponentRegistry;
import app.document.resources.PropertyHolder;

public class RunArrayProperties extends PropertyHolder {
	private ComponentRegistry<LinesSection> items;

	public RunArrayProperties(HashDictionary<String, Object> dict) {
		super(dict);
		// The registry is built after super(dict) so it reads the list from the wrapped
		// dictionary; wireListeners then adds an AnnotationPredicate, and onChange runs update on
		// the owner.
		this.items = new ComponentRegistry<>(LinesSection.class, getOrCreateProperty(ResizableList.class, "RunArray"));
		wireListeners();
	}

	private void wireListeners() {
		this.items.observers.addListener(new BlockInfo(this));
	}

	static void onChange(RunArrayProperties owner, Object sender, Marker2 context) {
		owner.markDirty();
	}
}
