/*
 * Maps compression scheme names to values of the TIFF Compression tag 259, registered by
 * CompressionTag. The small codes 1 to 7 come first, then large codes for other schemes.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

final class CompressionTable extends BitFlags.MaskFlags {

 CompressionTable(Class ns,Class ut) {
  super(ns,ut);
  addEntry("None",            1L);
  addEntry("CcittRle",        2L);
  addEntry("CcittFax3",       3L);
  addEntry("CcittFax4",       4L);
  addEntry("Lzw",             5L);
  addEntry("Ojpeg",           6L);
  addEntry("Jpeg",            7L);
  // Codes from 32768 up are private-range schemes.
  addEntry("Next",        32766L);
  addEntry("CcittRleW",   32771L);
  addEntry("Packbits",    32773L);
  addEntry("Thunderscan", 32809L);
  addEntry("It8Ctpad",    32895L);
  addEntry("It8Lw",       32896L);
  addEntry("It8Mp",       32897L);
  addEntry("It8Bl",       32898L);
  addEntry("PixarFilm",   32908L);
  addEntry("PixarLog",    32909L);
  addEntry("Deflate",     32946L);
  // AdobeDeflate's code 8 sits among the large codes next to Deflate 32946, so this list is not in
  // numeric order.
  addEntry("AdobeDeflate", 8L);
  addEntry("Dcs",         32947L);
  addEntry("Jbig",        34661L);
  addEntry("Sgilog",      34676L);
  addEntry("Sgilog24",    34677L);
  addEntry("Jp2000",      34712L);
 }

}
