/*
 * Maps the two planar configuration names, Contiguous and Separate, to codes 1 and 2.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

final class PlanarConfigTable extends BitFlags.MaskFlags {

 PlanarConfigTable(Class ns,Class ut) {
  super(ns,ut);
  addEntry("Contiguous",1L);
  addEntry("Separate",  2L);
 }

}
