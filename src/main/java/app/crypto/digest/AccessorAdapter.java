/*
 * Bridges Callbacks.Handler to RsaKeyProvider: invoke passes the removed item and its EmptyValue
 * to handleRemoved on the provider fixed at construction.
 */
package app.crypto.digest;

import app.arrays.EmptyValue;
import app.crypto.digest2.Callbacks;

// Forwards handler calls to the owning key provider.
final class AccessorAdapter extends Callbacks.Handler {
   private RsaKeyProvider provider;

   AccessorAdapter(RsaKeyProvider keyProvider) {
      this.provider = keyProvider;
   }

   @Override
   public final void invoke(Object removedItem, EmptyValue value) {
      this.provider.handleRemoved(removedItem, value);
   }
}
