/*
 * Keeps the handler list that an ObservableElement's notifications fan out to.
 */
package imaging.sdk.psd.core.fill;

import image.png.util.ElementList;
import app.array2.TypedHandler;

final class ShapeObserverBinding extends ElementList<TypedHandler> {
   private ObservableElement owner;

   ShapeObserverBinding(ObservableElement owner) {
      this.owner = owner;
      // Wires the owner so that its notifyListeners reaches this list's items.
      this.owner.listeners = new ObserverDispatcher(this);
   }
}
