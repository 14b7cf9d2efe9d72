/*
 * Registers the six file mode names with the values 1 through 6 for the given enum type and value
 * class.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.Adapter;

final class FileModeEnum extends Adapter.EnumRegistry {

  FileModeEnum(Class enumType, Class valueClass) {
    super(enumType, valueClass);
    addValue("CreateNew", 1L);
    addValue("Create", 2L);
    addValue("Open", 3L);
    addValue("OpenOrCreate", 4L);
    addValue("Truncate", 5L);
    addValue("Append", 6L);
  }
}
