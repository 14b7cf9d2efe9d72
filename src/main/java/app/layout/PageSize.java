/*
 * Stores a width and height with a landscape flag fixed at construction. Also defines named
 * standard sizes, of which A4 is returned as the default.
 */
package app.layout;

import app.arrays.MathUtils;

public final class PageSize {
   private static final PageSize A0 = new PageSize(2384.0F, 3370.0F);
   private static final PageSize A1 = new PageSize(1684.0F, 2384.0F);
   private static final PageSize A2 = new PageSize(1190.0F, 1684.0F);
   private static final PageSize A3 = new PageSize(842.0F, 1190.0F);
   private static final PageSize A4 = new PageSize(595.0F, 842.0F);
   private static final PageSize A5 = new PageSize(421.0F, 595.0F);
   private static final PageSize A6 = new PageSize(297.0F, 421.0F);
   private static final PageSize B5 = new PageSize(501.0F, 709.0F);
   private static final PageSize LETTER = new PageSize(612.0F, 792.0F);
   private static final PageSize LEGAL = new PageSize(612.0F, 1008.0F);
   private static final PageSize LEDGER = new PageSize(1224.0F, 792.0F);
   private static final PageSize TABLOID = new PageSize(792.0F, 1224.0F);
   private boolean landscape = false;
   private float width;
   private float height;
   
   public PageSize(float w, float h) {
      width = w;
      height = h;
      // Landscape only when width strictly exceeds height, so LEDGER at 1224 by 792 is landscape
      // and a square size is not.
      landscape = w > h;
   }

   public static PageSize getDefaultSize() {
      // Returns the shared A4 instance, not a new object.
      return A4;
   }

   public final float getLongSide() {
      // Chooses the larger or smaller side depending on the landscape flag; getShortSide makes the
      // opposite choice for the same flag.
      return landscape ? MathUtils.maxFloat(width, height) : MathUtils.minFloat(width, height);
   }

   public final float getShortSide() {
      return !landscape ? MathUtils.maxFloat(width, height) : MathUtils.minFloat(width, height);
   }
   
}
