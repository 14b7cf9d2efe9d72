/*
 * Registers a DashStyle table for LineCapType, with Integer values, during static initialization.
 */
package app.geom.path;

import image.png.util.BitFlags;

public final class LineCapType extends BitFlags {
   static {
      register(new DashStyle(LineCapType.class, Integer.class));
   }
}
