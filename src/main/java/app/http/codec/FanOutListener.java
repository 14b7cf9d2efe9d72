/*
 * Forwards every event it handles to each listener in target's items, in iteration order,
 * passing the same sender and event.
 */
package app.http.codec;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class FanOutListener extends TypedHandler {
    private SessionQueue target;

    FanOutListener(SessionQueue target) {
		this.target = target;
	}

    @Override
	public final void handle(Object sender, Marker2 e) {
        for (TypedHandler listener : this.target.items) {
            listener.handle(sender, e);
        }
    }
}
