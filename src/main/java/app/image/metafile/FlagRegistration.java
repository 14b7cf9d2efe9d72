/*
 * Registers the bit flags of a pixel format value with the base flag table: Indexed, Gdi, Alpha,
 * PAlpha, Extended and Canonical, as the bits 0x10000 to 0x200000 in that order.
 */
package app.image.metafile;

import image.png.util.BitFlags;

final class FlagRegistration extends BitFlags.MaskFlags {
  FlagRegistration(Class numberType, Class valueType)
  {
    super(numberType, valueType);
    addEntry("Indexed", 0x10000L);
    addEntry("Gdi", 0x20000L);
    addEntry("Alpha", 0x40000L);
    addEntry("PAlpha", 0x80000L);
    addEntry("Extended", 0x100000L);
    addEntry("Canonical", 0x200000L);
  }
}
