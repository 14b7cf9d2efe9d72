/*
 * Collects each PathSegment passed to setCipher into an ObjectList that is created along with the
 * wrapper and is only ever appended to.
 */
package app.lib.core.pdf.cipher;

import app.paths.layout.PathSegment;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

public final class CipherWrapper {

	private ObjectList engine;

	public CipherWrapper() {

		this.engine = new ObjectList();
	}

	public final void setCipher(PathSegment cipherAdapter) {

		engine.addItem(cipherAdapter);
	}

}
