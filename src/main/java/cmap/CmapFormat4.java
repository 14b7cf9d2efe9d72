/*
 * Reads, builds and writes a segmented character-to-glyph subtable and turns it into a glyph
 * lookup with metrics. read fills four parallel per-segment arrays and a trailing glyph id array.
 * loadSegments instead builds the same arrays from a map, one single-character segment per entry.
 * write emits them in the same order read consumes them, with the format word written first, while
 * read begins at the length field. getGlyphIndex resolves one character by scanning the segments,
 * and buildMapping calls it for every code of every segment.
 */
package cmap;

import app.collections.SortedList;
import psd.error.InvalidOperationException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.BinaryWriter;
import canvas.model.IntObjectMap;
import app.codec.stream.CffFontBuilder;
import app.codec.stream.CmapEntry;
import app.codec.stream.CmapTable;
import app.codec.stream.GlyphLookup;
import app.codec.stream.IntShortPair;
import app.codec.stream.MetricsTable;
import app.arrays.TypeUtil;
import app.array2.MathOps;

public class CmapFormat4 extends CmapSubtable {

   /**
    * Entry i of endCode, startCode, idDelta and idRangeOffset together describes one segment, and
    * getGlyphIndex expects segments ordered by ascending endCode.
    */
   private int[] endCode;     //2 * segCount bytes
   private int[] startCode;   //2 * segCount bytes.
   private int[] idDelta;     //2 * segCount bytes.
   private int[] idRangeOffset; //2 * segCount bytes
   private int[] glyphIdArray;  //variable length.
   private int language;
   //derived fields.
   private int segCount;
   /**
    * These three search fields are only computed in loadSegments; read stores the file's values
    * and write emits them without checking them against segCount.
    */
   private int rangeShift;
   private int entrySelector;
   private int searchRange;

   public CmapFormat4(int platformId, int encodingId, CffFontBuilder table) {
      super(platformId, encodingId, table);
      new SortedList();
   }

   private static void writeShorts(int[] shorts, BinaryWriter writer) {
      for (int i : shorts) {
         writer.writeShort(i);
      }
   }

   @Override
   public void write(BinaryWriter writer) {
      writer.writeShort(4);
      // 16 header bytes plus four 2-byte arrays per segment plus the glyph ids, e.g. 3 segments
      // and 2 glyph ids give 16 + 24 + 4 = 44, the same sum read subtracts to size glyphIdArray.
      writer.writeShort(16 + segCount * 8 + glyphIdArray.length * 2);
      writer.writeShort(language);
      // The count is stored doubled; read halves it back.
      writer.writeShort(segCount << 1);
      writer.writeShort(searchRange);
      writer.writeShort(entrySelector);
      writer.writeShort(rangeShift);
      writeShorts(endCode, writer);
      writer.writeShort(0); //reservePad
      writeShorts(startCode, writer);
      writeShorts(idDelta, writer);
      writeShorts(idRangeOffset, writer);
      writeShorts(glyphIdArray, writer);
   }

   @Override
   public GlyphLookup buildMapping(MetricsTable metricsMap) {
      GlyphLookup lookup = new GlyphLookup(((CmapTable) getTable()).hasUnicodeCmap());
      for (int i = 0; i < segCount; i++) {
         // Both bounds are inclusive, so a single-character segment yields exactly one entry.
         for (int n = startCode[i]; n <= endCode[i]; n++) {
            int glyphId;
            // Code 0xFFFF is not looked up and is always given glyph 0.
            if (n < 0xFFFF) {
               char charCode = (char) n;
               glyphId = getGlyphIndex(charCode);
            } else {
               //code for missing character is always with glyphId 0
               glyphId = 0;
            }
            IntShortPair smp = metricsMap.getMetric(glyphId);
            CmapEntry ge =
                  new CmapEntry((char) n, glyphId, TypeUtil.toUnsigned(smp.intValue, 8), smp.shortValue);
            lookup.addGlyph(ge);
            // Runs for every entry that resolves to glyph 0, not just the 0xFFFF one.
            if (ge.getGlyphId() == 0) {
               lookup.setNotdef(ge);
            }
         }
      }
      return lookup;
   }

   // Builds one single-character segment per entry; the last entry must map 0xFFFF to glyph 0.
   public void loadSegments(IntObjectMap segments) {
      // The map must end with key 0xffff mapped to glyph 0; both checks read the last entry by
      // index.
      int size = segments.size();
      int lastCharCode = segments.keyAt(size - 1);
      if (lastCharCode != 0xffff) {
         throw new InvalidOperationException("Last character is supposed to be the 0xffff (the missing character).");
      }

      if (TypeUtil.convertValue(segments.valueAt(size - 1), int.class).intValue() != 0) {
         throw new InvalidOperationException("Glyph index for the missing character is expected to be zero.");
      }
      segCount = TypeUtil.toUnsigned(TypeUtil.toSigned(segments.size(), 9), 8);
      // Worked case: 5 entries give floor(log2 5) = 2, so searchRange = 2 << 2 = 8, entrySelector
      // = log2(8 / 2) = 2 and rangeShift = 10 - 8 = 2.
      double lm2 = MathOps.ln(segCount) / MathOps.ln(2.0);
      double flm2 = MathOps.floor(lm2);
      searchRange = 2 << TypeUtil.toUnsigned(flm2, 14);

      double srm2 = searchRange / 2.0;
      double entry = MathOps.ln(srm2) / MathOps.ln(2.0);
      entrySelector = TypeUtil.toUnsigned(entry, 14);
      rangeShift = (segCount << 1) - searchRange;
      endCode = new int[segCount];
      startCode = new int[segCount];
      idDelta = new int[segCount];
      idRangeOffset = new int[segCount];
      // With every idRangeOffset left at zero and no glyph ids, lookups take the idDelta path.
      glyphIdArray = new int[0];
      for (int i = 0; i < segments.size(); i++) {
         int charCode = segments.keyAt(i);
         int glyphId = TypeUtil.convertValue(segments.valueAt(i), int.class).intValue();
         endCode[i] = charCode;
         startCode[i] = charCode;
         // The delta may be negative, e.g. char 0x41 to glyph 36 stores -29, and getGlyphIndex
         // gives (-29 + 65) % 65536 = 36.
         idDelta[i] = (glyphId - charCode);
      }
   }

   @Override
   public void read(BinaryReader reader) {
      int length = reader.readUnsignedShort();
      language = TypeUtil.toUnsigned(reader.readUnsignedShort(), 8);
      segCount = TypeUtil.toUnsigned(TypeUtil.toSigned(TypeUtil.toUnsigned(reader.readUnsignedShort(), 8) / 2, 9),
            8);

      searchRange = TypeUtil.toUnsigned(reader.readUnsignedShort(), 8);
      entrySelector = TypeUtil.toUnsigned(reader.readUnsignedShort(), 8);
      rangeShift = TypeUtil.toUnsigned(reader.readUnsignedShort(), 8);

      endCode = new int[segCount];
      for (int i = 0; i < endCode.length; i++) {
         endCode[i] = TypeUtil.toUnsigned(reader.readUnsignedShort(), 8);
      }

      reader.readUnsignedShort(); //reservePad

      startCode = new int[segCount];
      idDelta = new int[segCount];
      idRangeOffset = new int[segCount];

      for (int i = 0; i < startCode.length; i++) {
         startCode[i] = TypeUtil.toUnsigned(reader.readUnsignedShort(), 8);
      }

      for (int i = 0; i < idDelta.length; i++) {
         idDelta[i] =TypeUtil.toUnsigned(reader.readUnsignedShort(), 8);
      }

      for (int i = 0; i < idRangeOffset.length; i++) {
         idRangeOffset[i] = TypeUtil.toUnsigned(reader.readUnsignedShort(), 8);
      }

      // Bytes left after the fixed header and the four arrays hold the glyph ids, e.g. length 44
      // with 3 segments leaves 4 bytes, so 2 ids; a too-small length gives none rather than a
      // negative size.
      int gl = Math.max(0, TypeUtil.toUnsigned(length, 8) - (segCount * 8 + 16));
      glyphIdArray = new int[gl / 2];
      for (int i = 0; i < gl / 2; i++) {
         glyphIdArray[i] = TypeUtil.toUnsigned(reader.readUnsignedShort(), 8);
      }
      // The base read is invoked only after all format-specific fields are consumed.
      super.read(reader);
   }

   public int[] getStartCode() {
      return startCode;
   }

   public int getSegCount() {
      return segCount;
   }

   public int[] getEndCode() {
      return endCode;
   }

   public int getGlyphIndex(char charCode) {
      for (int i = 0; i < segCount; i++) {
         if ((charCode <= endCode[i]) && (startCode[i] <= charCode)) {
            // A zero offset means the glyph is the character plus the delta, wrapped to 16 bits.
            if (idRangeOffset[i] <= 0) {
               return ((idDelta[i] + charCode) % 65536);
            } else {
               // idRangeOffset is a byte offset counted from its own slot, so halving it and
               // subtracting the segCount - i slots still ahead turns it into a glyphIdArray
               // index; e.g. segCount 2, i 0, offset 4, second character: 2 + 1 - 2 = 1.
               int idx = idRangeOffset[i] / 2 + (charCode - startCode[i]) - (segCount - i);
               if (idx >= 0 && idx < glyphIdArray.length) {
                  // A stored zero stays glyph 0 without the delta; an index outside the array
                  // falls through to the next segment.
                  return glyphIdArray[idx] == 0 ? 0 : (glyphIdArray[idx] + idDelta[i]) % 65536;
               }
            }
         } else if (charCode <= endCode[i]) {
            // The first segment ending at or after the character decides: if the character lies
            // below its start it is unmapped.
            return 0;
         }
      }
      return 0;
   }
}
