/*
 * Fans a stream's onChanged event out to every listener currently held in the owning ListenerList,
 * in that list's iteration order.
 */
package pdf.stream;

import java.util.Iterator;

final class NotifyingListener extends StreamChangeListener
{
	private ListenerList owner;
	NotifyingListener(ListenerList owner) {
		this.owner = owner;
	}	
	@Override
	public final void onChanged()
	{
		for(Iterator i=this.owner.items.iterator(); i.hasNext(); ) {
			StreamChangeListener listener = (StreamChangeListener) i.next();
			listener.onChanged();
		}
	}
}
