/*
 * Iterates the entries of the dictionary reached through the owning model, pairing it with the
 * public entries document in a NodeList2.NodeIterator. Each call to iterator reads the owner's
 * dictionary afresh.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.document.model.PdfDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;

public final class AnnotationCollection implements Iterable {

	public AnnotationCollection(PdfStringModel dict) {
		this.owner = dict;
	}

	PdfStringModel owner;
	public PdfDocument entries;
	private Object lock = new Object();
	private int index = -1;

	@Override
	public ResettableIterator iterator() {
		return new NodeList2.NodeIterator(
				this.getDictionary(), entries);
	}

	public PdfDictionary getDictionary() {
		return owner.asDictionary();
	}
}
