/*
 * Raster operation that GraphicsRenderer wraps in a CompositeAdapter; its apply combines the pen's
 * RGB with the destination's as CompositeAdapter.Target2 asks.
 */
package app.render.state;

import app.css.composite.CompositeAdapter;

final class MergeNotPenOp implements CompositeAdapter.Target2 {
   public int apply(int pen, int dest) {
      return ~pen | dest;
   }
}
