/*
 * Base for elements that announce changes. The constructor wires a dispatcher, and notifyListeners
 * sends this object with Marker2.INSTANCE to it.
 */
package imaging.sdk.psd.core.fill;

import app.array2.Marker2;
import app.array2.TypedHandler;

public abstract class ObservableElement {
   TypedHandler listeners;

   public ObservableElement() {
      // The binding installs its dispatcher into listeners.
      new ShapeObserverBinding(this);
   }

   public abstract int isEmpty();

   public final void notifyListeners() {
      TypedHandler handler = this.listeners;
      // The null guard turns the call into a no-op when listeners is unset.
      if(handler != null) {
         handler.handle(this, Marker2.INSTANCE);
      }

   }
}
