/*
 * Handler list behind ShapeFacade.observers; constructing it installs a
 * SecondaryObserverDispatcher as the facade's listener.
 */
package imaging.sdk.psd.core.fill;

import image.png.util.ElementList;
import app.array2.TypedHandler;

final class FacadeObserverBinding extends ElementList<TypedHandler> {
   private ShapeFacade owner;

   FacadeObserverBinding(ShapeFacade owner) {
      this.owner = owner;
      this.owner.listener = new SecondaryObserverDispatcher(this);
   }
}
