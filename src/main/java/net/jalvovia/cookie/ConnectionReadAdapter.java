/*
 * Forwards a handle call to RankNotSupportedException.dispatch, using the DecodeEntry's own rank
 * as target when present and otherwise the owner of the outer object's findState.
 */
package net.jalvovia.cookie;

import app.arrays.EmptyValue;
import app.arrays.TypedConverter;

final class ConnectionReadAdapter extends TypedConverter {
	private RankNotSupportedException outer;

	ConnectionReadAdapter(RankNotSupportedException outer) {
		this.outer = outer;
	}

	@Override
	public final void handle(Object data, EmptyValue e2) {
		RankNotSupportedException.State state = this.outer.findState;
		RankNotSupportedException ex = ((DecodeEntry) data).rank;
		// A null rank on the entry falls back to the shared state's owner, so dispatch always
		// receives a target from one of the two.
		RankNotSupportedException.dispatch((ex == null ? state.owner : ex), data, e2);
	}
}
