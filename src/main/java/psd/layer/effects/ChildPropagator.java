/*
 * Handler bound to one EntryObserver at construction. Each handle call reads the observer's
 * items collection at that moment and passes sender and args through unchanged. Handlers
 * registered after this propagator was created still receive events.
 */
package psd.layer.effects;

import java.util.Iterator;

final class ChildPropagator extends app.array2.TypedHandler
{
  ChildPropagator(final EntryObserver observer){
      super();
      this.observer = observer;
  }

  // forwards the event to every handler registered on the observer
  @Override
  public final void handle(final Object sender, final app.array2.Marker2 args){
      final Iterator handler = this.observer.items.iterator();
      while (handler.hasNext()){
        ((app.array2.TypedHandler) handler.next()).handle(sender, args);
      }
  }

  private EntryObserver observer;
}
