/*
 * Registers a WindingRule table for ArrowHeadType, with Integer values, during static initialization.
 */
package app.geom.path;

import image.png.util.BitFlags;

public final class ArrowHeadType extends BitFlags {
   static {
      register(new WindingRule(ArrowHeadType.class, Integer.class));
   }
}
