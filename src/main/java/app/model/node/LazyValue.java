/*
 * Wraps a ValueSupplier and keeps the result of the most recent load in a field.
 */
package app.model.node;

public class LazyValue<T> {
   private Object value;
   private ValueSupplier<T> loader;

   public LazyValue(ValueSupplier<T> m) {
      this.loader = m;
   }

   /**
    * Asks the supplier again on every call and overwrites the stored value.
    */
   public Object load() {
      this.value = this.loader.supply();
      return this.value;
   }
}
