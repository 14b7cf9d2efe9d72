/*
 * Handler installed into an ObservableElement. It relays each notification to every handler held
 * in the owning ShapeObserverBinding.
 */
package imaging.sdk.psd.core.fill;

import app.array2.Marker2;
import app.array2.TypedHandler;

import java.util.Iterator;

final class ObserverDispatcher extends TypedHandler {
   private ShapeObserverBinding owner;

   ObserverDispatcher(ShapeObserverBinding owner) {
      this.owner = owner;
   }

   @Override
   public final void handle(Object sender, Marker2 args) {
      // The same sender and args go to each handler in list order, and an exception from one
      // handler stops the rest.
      Iterator iterator = this.owner.items.iterator();

      while(iterator.hasNext()) {
         TypedHandler handler = (TypedHandler)iterator.next();
         handler.handle(sender, args);
      }

   }
}
