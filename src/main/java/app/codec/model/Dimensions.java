/*
 * Mutable width and height pair stored as ints, zero until set; the setters accept any value,
 * negatives included, without checks.
 */
package app.codec.model;

public final class Dimensions extends RecordBase {
   private int width;
   private int height;

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final void setWidth(int width) {
      this.width = width;
   }
}
