/*
 * Handler that ignores sender and marker and invalidates its ResourceSet on every notification.
 */
package app.document.resources;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class CallbackAdapter extends TypedHandler {
   private ResourceSet target;

   CallbackAdapter(ResourceSet target) {
      this.target = target;
   }

   @Override
   public final void handle(Object sender, Marker2 marker) {
      this.target.invalidate();
   }
}
