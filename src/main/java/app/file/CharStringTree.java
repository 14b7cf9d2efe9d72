/*
 * Registers six named values with the base flag table, CreateNew through Append, as 1 to 6 in that
 * order.
 */
package app.file;

import image.png.util.BitFlags;

final class CharStringTree extends BitFlags.MaskFlags {
  CharStringTree(Class numberType, Class valueType)
  {
    super(numberType, valueType);
    addEntry("CreateNew", 1L);
    addEntry("Create", 2L);
    addEntry("Open", 3L);
    addEntry("OpenOrCreate", 4L);
    addEntry("Truncate", 5L);
    addEntry("Append", 6L);
  }
}
