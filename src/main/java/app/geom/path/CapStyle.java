/*
 * Registers a LineCap table for CapStyle, with Integer values, during static initialization.
 */
package app.geom.path;

import image.png.util.BitFlags;

public final class CapStyle extends BitFlags {
   static {
      register(new LineCap(CapStyle.class, Integer.class));
   }
}
