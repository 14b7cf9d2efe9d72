/*
 * Holds a width and height that are set once in the constructor and exposed only through getters.
 */
package app.layout;

public final class Size2D {
   private double width;
   private double height;
   
   public Size2D(double w, double h) {
      width = w;
      height = h;
   }

   public final double getWidth() {
      return width;
   }

   public final double getHeight() {
      return height;
   }
}
