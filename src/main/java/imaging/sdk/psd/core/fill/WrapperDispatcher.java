/*
 * Forwards change events from a wrapped effect to a ShapeFacade, first to its observers list and
 * then to its inherited listeners.
 */
package imaging.sdk.psd.core.fill;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class WrapperDispatcher extends TypedHandler {
   private ShapeFacade owner;

   WrapperDispatcher(ShapeFacade owner) {
      this.owner = owner;
   }

   @Override
   public final void handle(Object sender, Marker2 args) {
      TypedHandler handler = this.owner.listener;
      if(handler != null) {
         // The facade replaces the original sender, so these handlers never see the delegate as
         // the source.
         handler.handle(this.owner, Marker2.INSTANCE);
      }

      this.owner.notifyListeners();
   }
}
