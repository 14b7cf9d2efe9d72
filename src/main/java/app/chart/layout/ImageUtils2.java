/*
 * Static checks on an image source and a glyph group: whether a source has a non-empty image, a
 * shape with children, or either, and whether a glyph group has an effect or a paint.
 */
package app.chart.layout;

public final class ImageUtils2 {
   public static boolean hasContent(ImageSource src) {
      return src.getImage() != null && !src.getImage().isIdentity();
   }

   public static boolean hasFill(GlyphGroup shape) {
      return shape.getEffect() != null || shape.getPaint() != null;
   }

   public static boolean hasAnyContent(ImageSource fill) {
      return hasContent(fill) || hasShapeEffects(fill);
   }

   public static boolean hasShapeEffects(ImageSource fill) {
      return fill.getShape() != null && fill.getShape().getChildCount() != 0;
   }
}
