/*
 * Registers the access names. ReadWrite's value 3 is Read (1) and Write (2) OR-ed together.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.Adapter;

final class FileAccessEnum extends Adapter.EnumRegistry {

  FileAccessEnum(Class enumType, Class valueClass) {
    super(enumType, valueClass);
    addValue("Read", 1L);
    addValue("Write", 2L);
    addValue("ReadWrite", 3L);
  }
}
