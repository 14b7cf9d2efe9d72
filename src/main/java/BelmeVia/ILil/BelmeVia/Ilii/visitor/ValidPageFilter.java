/*
 * Keeps only the directory frames whose isText is true; MultiPageDocument uses this to pick which
 * frames are paired with pages.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.geometry.RawDataFilter;
import app.websocket.WebSocketFrame;

final class ValidPageFilter extends RawDataFilter<WebSocketFrame> {
	/**
	 * Initializes a new instance of the class
	 * {@link ValidPageFilter} class
	 * 
	 * @param parent The parent document
	 */
	ValidPageFilter(MultiPageDocument parent) {
		// The parent argument is not stored.
		super();
	}

	/**
	 * Accepts the {@link WebSocketFrame} entries that are text entries.
	 */
	@Override
	public final boolean accepts(Object value) {
		return ((WebSocketFrame) value).isText();
	}
}
