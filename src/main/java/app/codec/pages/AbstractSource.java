/*
 * Base for page producers: each source pushes pages into its PageIterator, which calls advance to
 * step it.
 */
package app.codec.pages;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;

public abstract class AbstractSource<T> extends DisposableResource {
   protected final PageIterator<T> output;

   protected AbstractSource(PageIterator<T> output) {
      this.output = output;
   }

   public abstract boolean advance();
}
