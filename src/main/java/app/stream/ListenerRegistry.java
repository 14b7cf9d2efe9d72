/*
 * The handlers registered for one event; a ListenerBroadcaster relays each event to them in
 * registration order.
 */
package app.stream;

import app.array2.TypedHandler;

import java.util.ArrayList;
import java.util.List;

final class ListenerRegistry {
    final List<TypedHandler> listeners = new ArrayList<>();
}
