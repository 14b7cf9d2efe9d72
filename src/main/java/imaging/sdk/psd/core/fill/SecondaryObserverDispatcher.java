/*
 * Relays a ShapeFacade notification to every handler held in its FacadeObserverBinding, which is
 * the facade's public observers list.
 */
package imaging.sdk.psd.core.fill;

import app.array2.Marker2;
import app.array2.TypedHandler;

import java.util.Iterator;

final class SecondaryObserverDispatcher extends TypedHandler {
   private FacadeObserverBinding owner;

   SecondaryObserverDispatcher(FacadeObserverBinding owner) {
      this.owner = owner;
   }

   @Override
   public final void handle(Object sender, Marker2 args) {
      // Handlers run in list order with the original sender and args, and an exception from one
      // skips those after it.
      Iterator iterator = this.owner.items.iterator();

      while(iterator.hasNext()) {
         TypedHandler handler = (TypedHandler)iterator.next();
         handler.handle(sender, args);
      }

   }
}
