/*
 * Registers the PageJumpTable names with BitFlags once, when this class loads.
 */
package app.chart.layout;

import image.png.util.BitFlags;

public final class PageJump extends BitFlags {
   private PageJump() {
   }

   static {
      BitFlags.register(new PageJumpTable(PageJump.class, Integer.class));
   }
}
