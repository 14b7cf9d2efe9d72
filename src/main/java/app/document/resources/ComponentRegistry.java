/*
 * Builds an observable list of holder objects by turning each entry of a source list into an
 * instance of the requested type through ReflectInvoker, and keeps the source list by reference.
 */
package app.document.resources;

import app.array2.Disposable;
import app.array2.ReflectInvoker;
import app.array2.TypeBase;
import app.collections2.ResizableList;
import css.values.ComponentLookup;

public class ComponentRegistry<T extends PropertyHolder> extends Observable {
   private ResizableList<Object> source;
   private ResizableList<T> items;

   public ComponentRegistry(Class<? extends PropertyHolder> type, ResizableList<Object> source) {
      this.source = source;
      this.items = new ResizableList();
      ResizableList.ListEnumerator<Object> enumerator = this.source.listEnumerator();
      TypeBase itemType = ComponentLookup.typeOf(type);

      try {
         // Wrap every source entry in an instance of the requested holder type.
         while(enumerator.hasNext()) {
            Object item = enumerator.next();
            // Items keep source order, one per entry; the cast to T is unchecked, so the Class
            // argument has to produce T instances.
            this.items.add((T)ReflectInvoker.invokeVarargs(itemType, item));
         }
      } finally {
         if (ComponentLookup.isInstanceOf(enumerator, Disposable.class)) {
            enumerator.dispose();
         }

      }

   }
}
