/*
 * Reads font sources for FontRegistry and FontFileCache. getSources expands a folder source into
 * one FileSource per file and passes any other source through. getBlocks reads the table directory
 * of every face in a source (one for a TrueType or OpenType file, several for a "ttcf" collection)
 * and lists the faces by their name-table family and full names. createFace parses the face whose
 * full name matches into a FontFace: names, head, hhea, OS/2, maxp and cmap values, and the raw
 * bytes. Table reads go through the big-endian BinaryReader that the table classes take.
 */
package app.net.block;

import app.file.ByteSink;
import app.file.ByteStream;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import psd.error.InvalidOperationException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Point2F {
   private static final long TRUE_TYPE_VERSION = 0x00010000L;
   private static final long CFF_SIGNATURE = 0x4F54544FL; // "OTTO"
   private static final long COLLECTION_SIGNATURE = 0x74746366L; // "ttcf"

   /**
    * A FileSource naming a folder yields one FileSource per file in it; every other source,
    * including a missing file, is returned alone, so loading it reports the failure.
    */
   public FontSource[] getSources(FontSource source) {
      if (source instanceof FileSource) {
         String path = ((FileSource) source).getPath();
         if (path != null && new File(path).isDirectory()) {
            String[] files = Directory.getFiles(path);
            FontSource[] sources = new FontSource[files.length];
            for (int i = 0; i < files.length; i++) {
               sources[i] = new FileSource(files[i]);
            }
            return sources;
         }
      }
      return new FontSource[]{source};
   }

   /**
    * One entry per full name of every face, paired with the family name of the same language.
    * Entries from sources other than files are marked embedded. Returns null when the data is not
    * a font or no face has both names.
    */
   public BlockCore[] getBlocks(FontSource source) {
      byte[] data = readAll(source);
      ResizableList<BlockCore> blocks = new ResizableList<>();
      for (long faceOffset : getFaceOffsets(data)) {
         Map<String, long[]> tables = readDirectory(data, faceOffset);
         BlockCore[] names = readNames(data, tables).getNameRecords();
         if (names != null) {
            for (BlockCore block : names) {
               block.setSource(source);
               block.setEmbedded(!(source instanceof FileSource));
               blocks.addItem(block);
            }
         }
      }
      return blocks.size() == 0 ? null : blocks.toArray(new BlockCore[0]);
   }

   /**
    * Builds the face of the source whose full name is styleName, in any language. A source
    * without such a face is an error.
    */
   public FontFace createFace(FontSource source, String styleName) {
      byte[] data = readAll(source);
      for (long faceOffset : getFaceOffsets(data)) {
         Map<String, long[]> tables = readDirectory(data, faceOffset);
         GlyphId names = readNames(data, tables);
         String[] fullNames = names.getAllNames(4);
         for (String fullName : fullNames) {
            if (fullName.equals(styleName)) {
               return createFace(source, data, tables, names);
            }
         }
      }
      throw new InvalidOperationException("The font source has no face named " + styleName + ".");
   }

   private FontFace createFace(FontSource source, byte[] data, Map<String, long[]> tables, GlyphId names) {
      FontFace face = new FontFace();
      face.loadNames(names);
      face.setSource(source);
      face.setData(data);
      face.setEmbedded(!(source instanceof FileSource));
      face.setSourceFormat(tables.containsKey("CFF ") ? FontSet.CFF : FontSet.TRUE_TYPE);

      HeadTable head = new HeadTable(readerAt(data, tables, "head"));
      face.setUnitsPerEm(head.unitsPerEm);
      // The em height is what Font2 reads back as the baseline figure.
      face.setBaseline(head.unitsPerEm);
      int style = head.getMacStyleBits();

      HorizontalHeader hhea = new HorizontalHeader(readerAt(data, tables, "hhea"));
      int ascent = hhea.ascender;
      int descent = -hhea.descender;
      face.setLineGap(hhea.lineGap);
      face.setAdvance(hhea.advanceWidthMax);

      if (tables.containsKey("OS/2")) {
         Os2Table os2 = new Os2Table(readerAt(data, tables, "OS/2"));
         style = os2.getSelectionStyle();
         // The Windows cell metrics win over hhea when the OS/2 table gives them.
         if (os2.usWinAscent != 0 || os2.usWinDescent != 0) {
            ascent = os2.usWinAscent;
            descent = os2.usWinDescent;
         }
         face.setWeight(os2.usWeightClass);
         face.setStretch(os2.usWidthClass);
         face.setFsType((short) os2.fsType);
         face.setXHeight(os2.sxHeight);
         face.setCapHeight(os2.sCapHeight);
         face.setStrikeoutPosition(os2.yStrikeoutPosition);
      }
      face.setAscent(ascent);
      face.setDescent(descent);

      // Bold and italic pick the face's place in its family; underline and strikeout bits stay
      // in the style only.
      face.setStyle(style);
      face.setKey(style & 3);
      face.setFontFlags(style & 3);
      face.setBold((style & 1) != 0);
      face.setItalic((style & 2) != 0);

      if (tables.containsKey("maxp")) {
         face.setGlyphCount(new MaxProfile(readerAt(data, tables, "maxp")).numGlyphs);
      }
      if (tables.containsKey("cmap")) {
         face.setFontData(new CmapReader(readerAt(data, tables, "cmap")));
      }
      return face;
   }

   private static byte[] readAll(FontSource source) {
      ByteStream stream = source.open();
      try {
         return stream.asInputStream().readAllBytes();
      } catch (IOException e) {
         throw new InvalidOperationException("The font source cannot be read.", e);
      } finally {
         stream.dispose();
      }
   }

   private static long readUInt32(byte[] data, long offset) {
      int i = (int) offset;
      return ((data[i] & 0xFFL) << 24) | ((data[i + 1] & 0xFFL) << 16) | ((data[i + 2] & 0xFFL) << 8) | (data[i + 3] & 0xFFL);
   }

   private static int readUInt16(byte[] data, long offset) {
      int i = (int) offset;
      return ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
   }

   /**
    * Offsets of the face headers: 0 for a single font, the listed ones for a collection, none
    * for data of any other kind.
    */
   private static long[] getFaceOffsets(byte[] data) {
      if (data == null || data.length < 12) {
         return new long[0];
      }
      long signature = readUInt32(data, 0);
      if (signature == TRUE_TYPE_VERSION || signature == CFF_SIGNATURE) {
         return new long[]{0};
      }
      if (signature != COLLECTION_SIGNATURE) {
         return new long[0];
      }
      long count = readUInt32(data, 8);
      if (12 + count * 4 > data.length) {
         throw new InvalidOperationException("Font collection header is truncated.");
      }
      long[] offsets = new long[(int) count];
      for (int i = 0; i < count; i++) {
         offsets[i] = readUInt32(data, 12 + i * 4L);
      }
      return offsets;
   }

   /**
    * Table tag to {offset, length}, both counted from the start of the whole data.
    */
   private static Map<String, long[]> readDirectory(byte[] data, long faceOffset) {
      if (faceOffset + 12 > data.length) {
         throw new InvalidOperationException("Font header is outside the data.");
      }
      int count = readUInt16(data, faceOffset + 4);
      if (faceOffset + 12 + count * 16L > data.length) {
         throw new InvalidOperationException("Font table directory is outside the data.");
      }
      Map<String, long[]> tables = new HashMap<>();
      for (int i = 0; i < count; i++) {
         long entry = faceOffset + 12 + i * 16L;
         String tag = new String(data, (int) entry, 4, StandardCharsets.ISO_8859_1);
         long offset = readUInt32(data, entry + 8);
         long length = readUInt32(data, entry + 12);
         if (offset + length > data.length) {
            throw new InvalidOperationException("Font table is outside the data.");
         }
         tables.put(tag, new long[]{offset, length});
      }
      return tables;
   }

   private static BinaryReader readerAt(byte[] data, Map<String, long[]> tables, String tag) {
      long[] table = tables.get(tag);
      if (table == null) {
         throw new InvalidOperationException("Required font table '" + tag + "' is missing.");
      }
      ByteSink stream = new ByteSink(data, (int) table[0], (int) table[1], false);
      return new BinaryReader(stream);
   }

   /**
    * Windows and Unicode names go in under their language ID (Unicode ones as US English);
    * Macintosh names are read first, English ones as US English, so Windows names replace them.
    */
   private static GlyphId readNames(byte[] data, Map<String, long[]> tables) {
      GlyphId names = new GlyphId();
      long[] table = tables.get("name");
      if (table == null) {
         return names;
      }
      long start = table[0];
      int count = readUInt16(data, start + 2);
      long strings = start + readUInt16(data, start + 4);
      for (int pass = 0; pass < 2; pass++) {
         for (int i = 0; i < count; i++) {
            long record = start + 6 + i * 12L;
            if (record + 12 > start + table[1]) {
               break;
            }
            int platformId = readUInt16(data, record);
            int languageId = readUInt16(data, record + 4);
            int nameId = readUInt16(data, record + 6);
            int length = readUInt16(data, record + 8);
            long offset = strings + readUInt16(data, record + 10);
            boolean mac = platformId == 1;
            // Macintosh records in the first pass, Windows (3) and Unicode (0) ones in the second.
            if ((pass == 0) != mac || (!mac && platformId != 0 && platformId != 3)
                  || offset + length > data.length) {
               continue;
            }
            String text;
            if (mac) {
               text = new String(data, (int) offset, length, StandardCharsets.ISO_8859_1);
               languageId = (languageId == 0) ? 1033 : 0x10000 + languageId;
            } else {
               text = new String(data, (int) offset, length, StandardCharsets.UTF_16BE);
               if (platformId == 0) {
                  languageId = 1033;
               }
            }
            names.putName(nameId, languageId, text);
         }
      }
      return names;
   }
}
