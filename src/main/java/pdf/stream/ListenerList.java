/*
 * Stores a PdfRawStream's change listeners and installs the listener that broadcasts to them.
 */
package pdf.stream;

import app.collect.ItemList;

final class ListenerList extends ItemList<StreamChangeListener>
{
	private PdfRawStream owner;
	ListenerList(PdfRawStream owner) {
		this.owner = owner;		
		owner.listeners = new NotifyingListener(this);
	}	
}
