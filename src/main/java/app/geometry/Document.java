/*
 * Defines an ImagePacker kernel that evaluates by sampling the surface grid given to its
 * constructor over a 3-by-3 area, at the point shifted back by one in x and y.
 */
package app.geometry;

final class Document extends ImagePacker.Kernel {
   private ImagePacker.SurfaceGrid surface;

   Document(ImagePacker packer, ImagePacker.SurfaceGrid grid) {
      super();
      this.surface = grid;
   }

   @Override
   public final double evaluate(double x, double y) {
      return this.surface.sampleValue(3, 3, x - 1.0, y - 1.0);
   }
}
