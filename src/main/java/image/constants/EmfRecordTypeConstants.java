/*
 * Registers the EMR_ record-type names for EmfRecordType as Integer-typed entries, from 1 to 122.
 * The values rise one at a time except for three gaps, 69, 107 and 117, where no name is
 * registered. The table therefore holds 119 entries, and a lookup of a missing value finds no
 * name. All values are small positive numbers, so the long literals passed to addEntry fit in an
 * int without loss.
 */
package image.constants;

import image.png.util.BitFlags;

final class EmfRecordTypeConstants extends BitFlags.MaskFlags {
   EmfRecordTypeConstants(Class mask, Class type) {
      // The class object and Integer.class go straight to MaskFlags, which decides how the entries
      // below are stored and looked up.
      super(mask, type);
      // First of a consecutive run: EMR_HEADER is 1, and each following name is one more, up to
      // EMR_ABORTPATH at 68.
      this.addEntry("EMR_HEADER", 1L);
      this.addEntry("EMR_POLYBEZIER", 2L);
      this.addEntry("EMR_POLYGON", 3L);
      this.addEntry("EMR_POLYLINE", 4L);
      this.addEntry("EMR_POLYBEZIERTO", 5L);
      this.addEntry("EMR_POLYLINETO", 6L);
      this.addEntry("EMR_POLYPOLYLINE", 7L);
      this.addEntry("EMR_POLYPOLYGON", 8L);
      this.addEntry("EMR_SETWINDOWEXTEX", 9L);
      this.addEntry("EMR_SETWINDOWORGEX", 10L);
      this.addEntry("EMR_SETVIEWPORTEXTEX", 11L);
      this.addEntry("EMR_SETVIEWPORTORGEX", 12L);
      this.addEntry("EMR_SETBRUSHORGEX", 13L);
      this.addEntry("EMR_EOF", 14L);
      this.addEntry("EMR_SETPIXELV", 15L);
      this.addEntry("EMR_SETMAPPERFLAGS", 16L);
      this.addEntry("EMR_SETMAPMODE", 17L);
      this.addEntry("EMR_SETBKMODE", 18L);
      this.addEntry("EMR_SETPOLYFILLMODE", 19L);
      this.addEntry("EMR_SETROP2", 20L);
      this.addEntry("EMR_SETSTRETCHBLTMODE", 21L);
      this.addEntry("EMR_SETTEXTALIGN", 22L);
      this.addEntry("EMR_SETCOLORADJUSTMENT", 23L);
      this.addEntry("EMR_SETTEXTCOLOR", 24L);
      this.addEntry("EMR_SETBKCOLOR", 25L);
      this.addEntry("EMR_OFFSETCLIPRGN", 26L);
      this.addEntry("EMR_MOVETOEX", 27L);
      this.addEntry("EMR_SETMETARGN", 28L);
      this.addEntry("EMR_EXCLUDECLIPRECT", 29L);
      this.addEntry("EMR_INTERSECTCLIPRECT", 30L);
      this.addEntry("EMR_SCALEVIEWPORTEXTEX", 31L);
      this.addEntry("EMR_SCALEWINDOWEXTEX", 32L);
      this.addEntry("EMR_SAVEDC", 33L);
      this.addEntry("EMR_RESTOREDC", 34L);
      this.addEntry("EMR_SETWORLDTRANSFORM", 35L);
      this.addEntry("EMR_MODIFYWORLDTRANSFORM", 36L);
      // Still inside the first run: EMR_SELECTOBJECT at 37 sits 36 steps after EMR_HEADER at 1.
      this.addEntry("EMR_SELECTOBJECT", 37L);
      this.addEntry("EMR_CREATEPEN", 38L);
      this.addEntry("EMR_CREATEBRUSHINDIRECT", 39L);
      this.addEntry("EMR_DELETEOBJECT", 40L);
      this.addEntry("EMR_ANGLEARC", 41L);
      this.addEntry("EMR_ELLIPSE", 42L);
      this.addEntry("EMR_RECTANGLE", 43L);
      this.addEntry("EMR_ROUNDRECT", 44L);
      this.addEntry("EMR_ARC", 45L);
      this.addEntry("EMR_CHORD", 46L);
      this.addEntry("EMR_PIE", 47L);
      this.addEntry("EMR_SELECTPALETTE", 48L);
      this.addEntry("EMR_CREATEPALETTE", 49L);
      this.addEntry("EMR_SETPALETTEENTRIES", 50L);
      this.addEntry("EMR_RESIZEPALETTE", 51L);
      this.addEntry("EMR_REALIZEPALETTE", 52L);
      this.addEntry("EMR_EXTFLOODFILL", 53L);
      this.addEntry("EMR_LINETO", 54L);
      this.addEntry("EMR_ARCTO", 55L);
      this.addEntry("EMR_POLYDRAW", 56L);
      this.addEntry("EMR_SETARCDIRECTION", 57L);
      this.addEntry("EMR_SETMITERLIMIT", 58L);
      this.addEntry("EMR_BEGINPATH", 59L);
      this.addEntry("EMR_ENDPATH", 60L);
      this.addEntry("EMR_CLOSEFIGURE", 61L);
      this.addEntry("EMR_FILLPATH", 62L);
      this.addEntry("EMR_STROKEANDFILLPATH", 63L);
      this.addEntry("EMR_STROKEPATH", 64L);
      this.addEntry("EMR_FLATTENPATH", 65L);
      this.addEntry("EMR_WIDENPATH", 66L);
      this.addEntry("EMR_SELECTCLIPPATH", 67L);
      this.addEntry("EMR_ABORTPATH", 68L);
      // The first gap: after 68 the next value is 70, so 69 has no name. A second run, 70 to 106,
      // starts here.
      this.addEntry("EMR_COMMENT", 70L);
      this.addEntry("EMR_FILLRGN", 71L);
      this.addEntry("EMR_FRAMERGN", 72L);
      this.addEntry("EMR_INVERTRGN", 73L);
      this.addEntry("EMR_PAINTRGN", 74L);
      this.addEntry("EMR_EXTSELECTCLIPRGN", 75L);
      this.addEntry("EMR_BITBLT", 76L);
      this.addEntry("EMR_STRETCHBLT", 77L);
      this.addEntry("EMR_MASKBLT", 78L);
      this.addEntry("EMR_PLGBLT", 79L);
      this.addEntry("EMR_SETDIBITSTODEVICE", 80L);
      this.addEntry("EMR_STRETCHDIBITS", 81L);
      this.addEntry("EMR_EXTCREATEFONTINDIRECTW", 82L);
      this.addEntry("EMR_EXTTEXTOUTA", 83L);
      this.addEntry("EMR_EXTTEXTOUTW", 84L);
      // The 16-suffixed names take the consecutive values 85 through 92, right after
      // EMR_EXTTEXTOUTW at 84.
      this.addEntry("EMR_POLYBEZIER16", 85L);
      this.addEntry("EMR_POLYGON16", 86L);
      this.addEntry("EMR_POLYLINE16", 87L);
      this.addEntry("EMR_POLYBEZIERTO16", 88L);
      this.addEntry("EMR_POLYLINETO16", 89L);
      this.addEntry("EMR_POLYPOLYLINE16", 90L);
      this.addEntry("EMR_POLYPOLYGON16", 91L);
      this.addEntry("EMR_POLYDRAW16", 92L);
      this.addEntry("EMR_CREATEMONOBRUSH", 93L);
      this.addEntry("EMR_CREATEDIBPATTERNBRUSHPT", 94L);
      this.addEntry("EMR_EXTCREATEPEN", 95L);
      this.addEntry("EMR_POLYTEXTOUTA", 96L);
      this.addEntry("EMR_POLYTEXTOUTW", 97L);
      this.addEntry("EMR_SETICMMODE", 98L);
      this.addEntry("EMR_CREATECOLORSPACE", 99L);
      this.addEntry("EMR_SETCOLORSPACE", 100L);
      this.addEntry("EMR_DELETECOLORSPACE", 101L);
      this.addEntry("EMR_GLSRECORD", 102L);
      this.addEntry("EMR_GLSBOUNDEDRECORD", 103L);
      this.addEntry("EMR_PIXELFORMAT", 104L);
      this.addEntry("EMR_DRAWESCAPE", 105L);
      this.addEntry("EMR_EXTESCAPE", 106L);
      // The second gap: after 106 the next value is 108, so 107 has no name. The run resumes from
      // here up to 116.
      this.addEntry("EMR_SMALLTEXTOUT", 108L);
      this.addEntry("EMR_FORCEUFIMAPPING", 109L);
      this.addEntry("EMR_NAMEDESCAPE", 110L);
      this.addEntry("EMR_COLORCORRECTPALETTE", 111L);
      this.addEntry("EMR_SETICMPROFILEA", 112L);
      this.addEntry("EMR_SETICMPROFILEW", 113L);
      this.addEntry("EMR_ALPHABLEND", 114L);
      this.addEntry("EMR_SETLAYOUT", 115L);
      this.addEntry("EMR_TRANSPARENTBLT", 116L);
      // The third gap: after 116 the next value is 118, so 117 has no name.
      this.addEntry("EMR_GRADIENTFILL", 118L);
      this.addEntry("EMR_SETLINKEDUFIS", 119L);
      this.addEntry("EMR_SETTEXTJUSTIFICATION", 120L);
      this.addEntry("EMR_COLORMATCHTOTARGETW", 121L);
      // The last and highest entry, at 122. The final run, 118 to 122, has five consecutive
      // values.
      this.addEntry("EMR_CREATECOLORSPACEW", 122L);
   }
}
