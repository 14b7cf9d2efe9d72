/*
 * Fans one change notification out to every handler in a ListenerList, in the list's iteration
 * order, passing the same source and marker to each.
 */
package app.image.event;

import app.array2.Marker2;
import app.array2.TypedHandler;

import java.util.Iterator;

final class ListenerBroadcaster extends TypedHandler {

  private ListenerList list;

  ListenerBroadcaster(ListenerList list) {
    this.list = list;
  }

  @Override
  public final void handle(Object source, Marker2 marker) {
    Iterator iterator = this.list.items.iterator();

    while(iterator.hasNext()) {
      TypedHandler handler = (TypedHandler)iterator.next();
      handler.handle(source, marker);
    }

  }
}
