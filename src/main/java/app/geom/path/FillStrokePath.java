/*
 * A custom line cap: an optional fill path and an optional stroke path, drawn at a line end in cap
 * coordinates, with the stroke settings used while drawing them (start and end caps, line join,
 * base cap, width, scale and flatness). Pens keep copies of their custom caps through copy; the
 * arrow cap ArcShape builds its paths itself and reuses copyState.
 */
package app.geom.path;

import app.array2.Disposable;

public class FillStrokePath implements Disposable {
   /**
    * Path filled at the line end; null when the cap has none.
    */
   protected ShapePath fillPath;
   /**
    * Path stroked at the line end; null when the cap has none.
    */
   protected ShapePath strokePath;
   /**
    * Base cap kind the cap rests on.
    */
   protected int stroke;
   /**
    * Width of the cap relative to the line, set through setWidth.
    */
   protected float lineWeight;
   /**
    * Factor applied to the pen width when the cap is drawn.
    */
   protected float scale;
   protected float flatness;
   private int startCap;
   private int endCap;
   private int lineJoin;

   protected FillStrokePath() {
      this.reset();
   }

   public FillStrokePath(ShapePath fillPath, ShapePath strokePath) {
      this.reset();
      this.fillPath = fillPath;
      this.strokePath = strokePath;
   }

   public FillStrokePath(ShapePath fillPath, ShapePath strokePath, float lineWeight, float flatness) {
      this(fillPath, strokePath);
      this.lineWeight = lineWeight;
      this.flatness = flatness;
   }

   /**
    * Puts every setting back to its default: no paths, flat caps, miter join, scale 1.
    */
   protected void reset() {
      this.fillPath = null;
      this.strokePath = null;
      this.stroke = 0;
      this.lineWeight = 0.0F;
      this.scale = 1.0F;
      this.flatness = 0.25F;
      this.startCap = 0;
      this.endCap = 0;
      this.lineJoin = 0;
   }

   /**
    * Copies every setting of source into target; the paths are copied, not shared.
    */
   public static void copyState(FillStrokePath source, FillStrokePath target) {
      target.fillPath = source.fillPath != null ? (ShapePath) source.fillPath.copy() : null;
      target.strokePath = source.strokePath != null ? (ShapePath) source.strokePath.copy() : null;
      target.stroke = source.stroke;
      target.lineWeight = source.lineWeight;
      target.scale = source.scale;
      target.flatness = source.flatness;
      target.startCap = source.startCap;
      target.endCap = source.endCap;
      target.lineJoin = source.lineJoin;
   }

   public Object copy() {
      FillStrokePath result = new FillStrokePath();
      copyState(this, result);
      return result;
   }

   public ShapePath getFillPath() {
      return this.fillPath;
   }

   public ShapePath getStrokePath() {
      return this.strokePath;
   }

   /**
    * True when the cap has neither a fill path nor a stroke path.
    */
   public boolean isEmpty() {
      return this.fillPath == null && this.strokePath == null;
   }

   public boolean hasStrokePath() {
      return this.strokePath != null;
   }

   public void setCaps(int startCap, int endCap) {
      this.startCap = startCap;
      this.endCap = endCap;
   }

   /**
    * Writes the start cap into startCap[0] and the end cap into endCap[0].
    */
   public void getCaps(int[] startCap, int[] endCap) {
      startCap[0] = this.startCap;
      endCap[0] = this.endCap;
   }

   public int getLineJoin() {
      return this.lineJoin;
   }

   public void setLineJoin(int lineJoin) {
      this.lineJoin = lineJoin;
   }

   public float getScale() {
      return this.scale;
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   public float getFlatness() {
      return this.flatness;
   }

   public void setFlatness(float flatness) {
      this.flatness = flatness;
   }

   public void setWidth(float width) {
      this.lineWeight = width;
   }

   /**
    * Drops the paths; the cap draws nothing afterwards.
    */
   @Override
   public void dispose() {
      this.fillPath = null;
      this.strokePath = null;
   }
}
