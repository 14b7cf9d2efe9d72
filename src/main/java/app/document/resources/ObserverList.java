/*
 * Observer collection that, on construction, makes itself its owner's broadcast target and
 * replaces any listener the owner already had.
 */
package app.document.resources;

import app.array2.TypedHandler;
import image.png.util.ElementList;

final class ObserverList extends ElementList<TypedHandler> {
   private Observable owner;

   ObserverList(Observable owner) {
      this.owner = owner;
      // Notifications of the owner are forwarded to every handler in this list.
      this.owner.listener = new BroadcastAdapter(this);
   }
}
