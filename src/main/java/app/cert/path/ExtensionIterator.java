/*
 * Iterates the provider collection of a MacroblockInfo and casts each element to LockProvider.
 * Remove always throws, and reset rewinds the wrapped iterator.
 */
package app.cert.path;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

public final class ExtensionIterator implements ResettableIterator {
   private ResettableIterator delegate;

   public ExtensionIterator(MacroblockInfo container) {
      delegate = container.getProviders().resettableIterator();
   }

   @Override
   public final LockProvider next() {
      // Any element that is not a LockProvider causes a ClassCastException.
      return (LockProvider)delegate.next();
   }

   @Override
   public final boolean hasNext() {
      return delegate.hasNext();
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void reset() {
      delegate.reset();
   }
}
