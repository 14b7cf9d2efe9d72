/*
 * Owns a StyleSheetDataSection built with false and registers a RunArrayElementListener on that
 * section's observers; onChange simply runs update on the owner.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.document.resources.PropertyHolder;

public class GridProperties extends PropertyHolder {
	private StyleSheetDataSection sheet = new StyleSheetDataSection(false);

	public GridProperties() {
		wireListeners();
	}

	private void wireListeners() {
		this.sheet.observers.addListener(new RunArrayElementListener(this));
	}

	static void onChange(GridProperties owner, Object sender, Marker2 context) {
		owner.markDirty();
	}
}
