/*
 * Mutable holder of per-glyph layout values: two double arrays, a count, a scale, an offset and a
 * SubroutineTable context, each set and read through plain accessors. Nothing is validated, and
 * the arrays are stored as the references passed in.
 */
package font.table;

final class GlyphLayoutState {
   private double[] weights;
   private double[] coords;
   private int count;
   private double scale;
   private int offset;
   /**
    * Starts with a fresh SubroutineTable, so getContext returns non-null until setContext replaces
    * it, possibly with null.
    */
   private SubroutineTable context = new SubroutineTable();

   public GlyphLayoutState() {
   }

   public final double[] getCoords() {
      return this.coords;
   }

   public final void setContext(SubroutineTable context) {
      this.context = context;
   }

   public final void setOffset(int offset) {
      this.offset = offset;
   }

   public final SubroutineTable getContext() {
      return this.context;
   }

   public final double getScale() {
      return this.scale;
   }

   public final double[] getWeights() {
      return this.weights;
   }

   public final void setCoords(double[] coords) {
      this.coords = coords;
   }

   public final void setScale(double scale) {
      this.scale = scale;
   }

   public final void setWeights(double[] weights) {
      this.weights = weights;
   }

   public final int getCount() {
      return this.count;
   }

   public final int getOffset() {
      return this.offset;
   }

   public final void setCount(int count) {
      this.count = count;
   }
}
