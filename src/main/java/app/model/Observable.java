/*
 * Base for observable model types, supplying one listener list that getListeners hands out by
 * reference for in-place changes.
 */
package app.model;

import app.collections2.List2;
import app.collections2.ResizableList;

public abstract class Observable implements Observed {

	private final ResizableList<Marker> listeners = new ResizableList<>();

	protected Observable() {
	}

	@Override
	public List2<Marker> getListeners() {
		return listeners;
	}
}
