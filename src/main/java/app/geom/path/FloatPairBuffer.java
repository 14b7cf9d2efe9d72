/*
 * Holds separate x and y float arrays by reference. While locked is true, the public setters
 * silently ignore new arrays, but the package-private force methods replace them regardless.
 */
package app.geom.path;

public final class FloatPairBuffer {
   boolean locked = false;
   private float[] xs;
   private float[] ys;

   /**
    * Starts with one-element arrays, so the getters never return null before a setter runs.
    */
   public FloatPairBuffer() {
      this.xs = new float[1];
      this.ys = new float[1];
   }

   public FloatPairBuffer(int size) {
      this.xs = new float[size];
      this.ys = new float[size];
   }

   public final float[] getYs() {
      return this.ys;
   }

   public final void setYs(float[] values) {
      if(!this.locked) {
         this.ys = values;
      }

   }

   public final void setXs(float[] values) {
      if(!this.locked) {
         this.xs = values;
      }

   }

   public final float[] getXs() {
      return this.xs;
   }

   final void forceYs(float[] values) {
      this.ys = values;
   }

   final void forceXs(float[] values) {
      this.xs = values;
   }
}
