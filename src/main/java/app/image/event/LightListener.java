/*
 * Relays a change raised by a LightState's color stop or transfer entry as that light's own change
 * event.
 */
package app.image.event;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class LightListener extends TypedHandler {

  private LightState owner;

  LightListener(LightState owner) {
    this.owner = owner;
  }

  @Override
  public final void handle(Object source, Marker2 marker) {
    this.owner.fireChanged();
  }
}
