/*
 * Base for notifying objects: one listener slot, which the observers list sets to a
 * BroadcastAdapter when it is built, so notifications reach every registered observer.
 */
package app.document.resources;

import app.array2.Marker2;
import app.array2.TypedHandler;
import image.png.util.ElementList;

public class Observable {
   TypedHandler listener;
   public final ElementList<TypedHandler> observers = new ObserverList(this);

   public final void markDirty() {
      this.notifyListener();
   }

   final void notifyListener() {
      if (this.listener != null) {
         this.listener.handle(this, Marker2.INSTANCE);
      }

   }
}
