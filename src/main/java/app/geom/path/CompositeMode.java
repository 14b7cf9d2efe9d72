/*
 * Registers the JoinStyle name table for CompositeMode when the class is first initialized.
 */
package app.geom.path;

import image.png.util.BitFlags;

public final class CompositeMode extends BitFlags {
   static {
      register(new JoinStyle(CompositeMode.class, Integer.class));
   }
}
