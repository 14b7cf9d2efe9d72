/*
 * Cmap subtable mapping one contiguous run of characters to glyph indices. readBody reads the
 * start, the count and one ushort per character; getGlyphIndex looks up within that run, and
 * getCodePoints lists it.
 */
package font.table;

import app.collections.generic.GrowableList;
import app.collect.Types;

public class GlyphRangeTable extends GlyphCodec {
   private int count;
   private int startGlyph;
   private int[] glyphIndices;

   GlyphRangeTable(int platformId, int encodingId, CmapTable cmap) {
      super(platformId, encodingId, cmap);
   }

   @Override
   public GrowableList<Long> getOffsets() {
      GrowableList<Long> codePoints = new GrowableList<>();
      long end = Types.toLong(this.startGlyph + this.count, 8);
      long limit = 4294967295L;
      if (end <= 4294967295L) {
         limit = Types.toLong(this.startGlyph + this.count, 8);
      }

      // Lists startGlyph up to but not including startGlyph + count; with count 0 the list is
      // empty.
      for(long codePoint = Types.toLong(this.startGlyph, 8); codePoint < limit; ++codePoint) {
         codePoints.add3(codePoint);
      }

      return codePoints;
   }

   @Override
   public int getGlyphIndex(char c) {
      // Characters outside [startGlyph, startGlyph + count) map to 0; for example, start 32 and
      // count 3 send 33 to glyphIndices[1] and 35 to 0.
      return c >= (this.startGlyph & '\uffff') && c < (this.startGlyph & '\uffff') + (this.count & '\uffff') ? this.glyphIndices[c - (this.startGlyph & '\uffff')] & '\uffff' : 0;
   }

   @Override
   final void readBody(FontDataReader reader) {
      // The two leading ushorts are read only to advance the position and are discarded.
      reader.readUnsignedShort();
      reader.readUnsignedShort();
      this.startGlyph = reader.readUnsignedShort();
      this.count = reader.readUnsignedShort();
      this.glyphIndices = new int[this.count & '\uffff'];

      for(int i = 0; i < (this.count & '\uffff'); ++i) {
         this.glyphIndices[i] = reader.readUnsignedShort();
      }

      // The base readBody runs only after the range and the glyph array are filled.
      super.readBody(reader);
   }
}
