/*
 * Describes a document that exposes its backing stream, its list of cross-reference sections and
 * its trailer, and can be disposed.
 */
package app.bitstream;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.Disposable;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;

public interface DocumentCore extends CosDocument, Disposable {
	AsyncStream getStream();

	ObjectList getXref2();

	PdfDictionary getTrailer2();
}
