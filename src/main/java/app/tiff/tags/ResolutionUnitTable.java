/*
 * Maps the resolution unit names None, Inch and Centimeter to codes 1 through 3.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

final class ResolutionUnitTable extends BitFlags.MaskFlags {

 ResolutionUnitTable(Class ns,Class ut) {
  super(ns,ut);
  addEntry("None",      1L);
  addEntry("Inch",      2L);
  addEntry("Centimeter",3L);
 }

}
