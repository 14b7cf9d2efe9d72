/*
 * Maps TIFF field type names to codes 1 through 13. These codes tell how a directory entry's
 * values are stored, for example 5 for Rational, a pair of longs.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

final class FieldTypeTable extends BitFlags.MaskFlags {

 FieldTypeTable(Class ns,Class ut) {
  super(ns,ut);
  addEntry("Byte",    1L);
  addEntry("Ascii",   2L);
  addEntry("Short",   3L);
  addEntry("Long",    4L);
  addEntry("Rational",5L);
  addEntry("Sbyte",   6L);
  addEntry("Undefined",7L);
  addEntry("Sshort",  8L);
  addEntry("Slong",   9L);
  addEntry("Srational",10L);
  addEntry("Float",   11L);
  addEntry("Double",  12L);
  addEntry("Ifd",     13L);
 }

}
