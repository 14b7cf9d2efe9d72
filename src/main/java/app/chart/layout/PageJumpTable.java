/*
 * Maps each page jump name to its integer value, from NoJump at 0 through PageNum at 7, so that
 * PageJump can register them.
 */
package app.chart.layout;

import image.png.util.BitFlags;

final class PageJumpTable extends BitFlags.MaskFlags {
   PageJumpTable(Class enumClass, Class numberClass) {
      super(enumClass, numberClass);
      this.addEntry("NoJump", 0L);
      this.addEntry("NextPage", 1L);
      this.addEntry("PreviousPage", 2L);
      this.addEntry("FirstPage", 3L);
      this.addEntry("LastPage", 4L);
      this.addEntry("LastSlideViewed", 5L);
      this.addEntry("EndShow", 6L);
      this.addEntry("PageNum", 7L);
   }
}
