/*
 * Maps photometric interpretation names to values of the Photometric tag 262. The two Log entries
 * use codes above 32768, apart from the small codes 0 to 10.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

final class PhotometricTable extends BitFlags.MaskFlags {

 PhotometricTable(Class ns,Class ut) {
  super(ns,ut);
  addEntry("MinIsWhite",  0L);
  addEntry("MinIsBlack",  1L);
  addEntry("Rgb",         2L);
  addEntry("Palette",     3L);
  addEntry("Mask",        4L);
  addEntry("Separated",   5L);
  addEntry("Ycbcr",       6L);
  addEntry("Cielab",      8L);
  addEntry("Icclab",      9L);
  addEntry("Itulab",     10L);
  addEntry("Logl",    32844L);
  addEntry("Logluv",  32845L);
 }

}
