/*
 * A mutable result holder with a completion flag, a glyph list that starts empty and metrics that
 * start null; the segment argument is not stored.
 */
package app.paths.layout;

import pdf.function.FunctionBase;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

class ShapeResult {
   public boolean complete;
   public ObjectList glyphs;
   public FunctionBase metrics;

   private ShapeResult(PathSegment segment) {
      this.glyphs = new ObjectList();
   }

   ShapeResult(PathSegment segment, byte marker) {
      this(segment);
   }
}
