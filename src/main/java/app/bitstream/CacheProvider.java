/*
 * Disposable source of a DocumentCore and its BitStreamOps that also accepts AsyncStream
 * listeners.
 */
package app.bitstream;

import app.arrays.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

public interface CacheProvider extends Disposable {
	DocumentCore getDocument();
	BitStreamOps getRegistry();
	
	void addListener(AsyncStream listener);
}
