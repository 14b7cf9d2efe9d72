/*
 * Fans one notification out to every handler in an ObserverList, in the list's iteration order,
 * passing the original sender and marker on unchanged.
 */
package app.document.resources;

import app.array2.Marker2;
import app.array2.TypedHandler;

import java.util.Iterator;

final class BroadcastAdapter extends TypedHandler {
   private ObserverList list;

   BroadcastAdapter(ObserverList list) {
      this.list = list;
   }

   @Override
   public final void handle(Object sender, Marker2 marker) {
      Iterator iterator = this.list.items.iterator();

      while(iterator.hasNext()) {
         TypedHandler handler = (TypedHandler)iterator.next();
         handler.handle(sender, marker);
      }

   }
}
