/*
 * Notification handler that, whatever the sender or marker, calls invalidate on its ResourceSet.
 */
package app.document.resources;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class ResetAdapter extends TypedHandler {
   private ResourceSet target;

   ResetAdapter(ResourceSet target) {
      this.target = target;
   }

   @Override
   public final void handle(Object sender, Marker2 marker) {
      this.target.invalidate();
   }
}
