/*
 * Maps the three extra-sample names to codes 0 through 2, registered by ExtraSamplesTag.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

final class ExtraSamplesTable extends BitFlags.MaskFlags {

 ExtraSamplesTable(Class ns,Class ut) {
  super(ns,ut);
  addEntry("Unspecified",      0L);
  addEntry("Associated",       1L);
  addEntry("Unassociated",     2L);
 }

}
