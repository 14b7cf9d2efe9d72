/*
 * Holds a light's handlers and, when constructed, installs a broadcaster over itself as that
 * light's single dispatch listener.
 */
package app.image.event;

import app.array2.TypedHandler;
import image.png.util.ElementList;

final class ListenerList extends ElementList<TypedHandler> {

  private AbstractLight light;

  ListenerList(AbstractLight light) {
    this.light = light;
    this.light.listener = new ListenerBroadcaster(this);
  }
}
