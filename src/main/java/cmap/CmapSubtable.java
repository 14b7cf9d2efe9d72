/*
 * Base subtable holding the platform id, encoding id and owning table; its write and read do
 * nothing and buildMapping returns null, so format classes override them. encodeChar turns a
 * character into bytes for its encoding, and isNotBig5 tests the same platform and encoding pair
 * that encodeChar checks.
 */
package cmap;

import app.encoding.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.BinaryWriter;
import app.codec.stream.CffFontBuilder;
import app.codec.stream.GlyphLookup;
import app.codec.stream.MetricsTable;
import app.geometry.ByteConverter;

public class CmapSubtable {

   private int platformId;
   private int encodingId;

   /**
    * Format subclasses cast this to CmapTable when building a lookup.
    */
   private CffFontBuilder table;

   public CmapSubtable(int platformId, int encodingId, CffFontBuilder cmapTable) {
      this(cmapTable);
      this.platformId = platformId;
      this.encodingId = encodingId;
   }

   public CmapSubtable(CffFontBuilder table) {
      this.table = table;
   }

   public void write(BinaryWriter writer) {
   }

   public GlyphLookup buildMapping(MetricsTable metricsMap) {
      return null;
   }

   public void read(BinaryReader reader) {
   }

   final CffFontBuilder getTable() {
      return table;
   }

   // Platform 3 with encoding 4 is converted from Unicode to Big5.
   final byte[] encodeChar(char character) {
      // Only the low 16 bits of each id are compared.
      if ((platformId & 0xffff) == 3 && (encodingId & 0xffff) == 4) {
         TextCodec big5 = TextCodec.forName("big5");
         byte[] unicodeEncoded = TextCodec.unicode().encode(new char[]{character});
         return TextCodec.convert(TextCodec.unicode(), big5, unicodeEncoded);
      } else {
         // Every other platform and encoding gets the character as two bytes of a short.
         return ByteConverter.shortToBytes((short) character);
      }
   }

   final boolean isNotBig5() {
      // Exactly the negation of the test encodeChar uses to choose Big5.
      return (platformId & 0xffff) != 3 || (encodingId & 0xffff) != 4;
   }

   public int getEncodingId() {
      return encodingId;
   }

   public int getPlatformId() {
      return platformId;
   }
}
