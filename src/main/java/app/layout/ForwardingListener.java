/*
 * Forwards each beforeFlatten call, with the same page, to every listener in the owning list, in
 * list order.
 */
package app.layout;

import java.util.Iterator;

final class ForwardingListener extends PageWrapper.PageListener {

	private PageListenerList owner;

	ForwardingListener(PageListenerList owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void beforeFlatten(PageWrapper page) {
		for (Iterator iterator = this.owner.items.iterator(); iterator.hasNext();) {
			PageWrapper.PageListener elem = (PageWrapper.PageListener) iterator.next();
			elem.beforeFlatten(page);
		}
	}
}
