/*
 * Registers the stock-object names for StockObject as Integer-typed values. Every value is
 * Integer.MIN_VALUE plus a small offset, so each fits in an int.
 */
package image.constants;

import image.png.util.BitFlags;

final class StockObjectConstants extends BitFlags.MaskFlags {
   StockObjectConstants(Class mask, Class type) {
      super(mask, type);
      // Offset 0: -2147483648 is Integer.MIN_VALUE. Each later entry adds one, up to NULL_PEN at
      // MIN_VALUE + 8.
      this.addEntry("WHITE_BRUSH", -2147483648L);
      this.addEntry("LTGRAY_BRUSH", -2147483647L);
      this.addEntry("GRAY_BRUSH", -2147483646L);
      this.addEntry("DKGRAY_BRUSH", -2147483645L);
      this.addEntry("BLACK_BRUSH", -2147483644L);
      this.addEntry("NULL_BRUSH", -2147483643L);
      this.addEntry("WHITE_PEN", -2147483642L);
      this.addEntry("BLACK_PEN", -2147483641L);
      this.addEntry("NULL_PEN", -2147483640L);
      // The values jump from MIN_VALUE + 8 to MIN_VALUE + 10, so MIN_VALUE + 9 has no name; the
      // run continues to DC_PEN at MIN_VALUE + 19.
      this.addEntry("OEM_FIXED_FONT", -2147483638L);
      this.addEntry("ANSI_FIXED_FONT", -2147483637L);
      this.addEntry("ANSI_VAR_FONT", -2147483636L);
      this.addEntry("SYSTEM_FONT", -2147483635L);
      this.addEntry("DEVICE_DEFAULT_FONT", -2147483634L);
      this.addEntry("DEFAULT_PALETTE", -2147483633L);
      this.addEntry("SYSTEM_FIXED_FONT", -2147483632L);
      this.addEntry("DEFAULT_GUI_FONT", -2147483631L);
      this.addEntry("DC_BRUSH", -2147483630L);
      this.addEntry("DC_PEN", -2147483629L);
   }
}
