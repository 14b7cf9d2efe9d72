/*
 * Holds one page's listeners and makes that page's flatten callback forward to them.
 */
package app.layout;

import app.collect.ItemList;

final class PageListenerList extends ItemList<PageWrapper.PageListener> {

	private PageWrapper page;

	PageListenerList(PageWrapper page) {
		super();
		this.page = page;

		this.page.listener = new ForwardingListener(this);
	}

}
