/*
 * Implements TextShaper by passing every shape call, with its arguments unchanged, to the
 * TextShaper supplied at construction.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class DelegatingProcessor implements TextShaper {
   private final TextShaper delegate;

   public DelegatingProcessor(TextShaper delegate) {
      this.delegate = delegate;
   }

   @Override
   public void shape(Rect2 rect, int[] buffer, Point2 position, Point2 baseline) {
      this.delegate.shape(rect, buffer, position, baseline);
   }
}
