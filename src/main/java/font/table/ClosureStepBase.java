/*
 * Assembles a complete sfnt font file from the tables of the TrueTypeFont held in font and writes
 * it to fontData. save collects each table into a tag-keyed dictionary via addTable, then writes
 * the 12-byte offset table, one 16-byte directory entry per table, and the table data in the same
 * order. Finally it patches the head table's adjustment field in the finished byte array. The
 * directory offsets and the data order depend on the directory loop and the data loop walking
 * tables in the same sequence.
 */
package font.table;

import app.collections.generic.GrowableList;
import app.collections.generic.TreeDictionary;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import lombok.SneakyThrows;

class ClosureStepBase extends FontSaver {
  // Floor of log2 for table counts 0..20.
  private static int[] floorLog2Table =
      new int[]{0, 0, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4};

  /**
   * Returns an unregistered record when data is null, so a missing table is simply left out of the
   * font; otherwise extractData fills data, length and checksum through single-element arrays used
   * as out-parameters, and the record is stored under tag.
   */
  private static TableRecord addTable(
      TreeDictionary<String, TableRecord> tables, String tag, LazyFontData data) {
    TableRecord record = new TableRecord();
    record.tag = tag;
    if (data == null) {
      return record;
    }

    {
      byte[][] refData = new byte[][]{record.data};
      long[] refParam = new long[]{record.length};
      long[] refParam2 = new long[]{record.checksum};
      data.extractData(refData, refParam, refParam2);
      record.data = refData[0];
      record.length = refParam[0];
      record.checksum = refParam2[0];
    }

    tables.insert(tag, record);
    return record;
  }

  @Override
  @SneakyThrows
  public void save() {
    TrueTypeFont lContext = (TrueTypeFont) font;
    ByteArrayBuffer fontData = new ByteArrayBuffer();
    BinaryWriter writer = new BinaryWriter(fontData, false);

    try {
      TreeDictionary<String, TableRecord> tables = new TreeDictionary<>();

      // cvt, fpgm and prep are optional: each is loaded only when it has a nonzero offset, and
      // added only when its content is non-empty.
      if (lContext.tables().getCvtTable() != null) {
        if (lContext.tables().getCvtTable().getOffset() != 0) {
          lContext.tables().getCvtTable().ensureLoaded();
        }
        if (lContext.tables().getCvtTable().data != null
            && lContext.tables().getCvtTable().data.length > 0) {
          addTable(tables, "cvt", lContext.tables().getCvtTable());
        }
      }
      if (lContext.tables().getFpgmTable() != null) {
        if (lContext.tables().getFpgmTable().getOffset() != 0) {
          lContext.tables().getFpgmTable().ensureLoaded();
        }
        if (lContext.tables().getFpgmTable().rawData != null
            && lContext.tables().getFpgmTable().rawData.length > 0) {
          addTable(tables, "fpgm", lContext.tables().getFpgmTable());
        }
      }
      addTable(tables, "glyf", lContext.tables().getGlyfTable());
      addTable(tables, "head", lContext.tables().getHeadTable());

      addTable(tables, "hhea", lContext.tables().getHheaTable());
      addTable(tables, "hmtx", lContext.tables().getHmtxTable());
      addTable(tables, "loca", lContext.tables().getLocaTable());

      addTable(tables, "maxp", lContext.tables().getMaxpTable());
      if (lContext.tables().getPrepTable() != null) {
        if (lContext.tables().getPrepTable().getOffset() != 0) {
          lContext.tables().getPrepTable().ensureLoaded();
        }
        if (lContext.tables().getPrepTable().data != null
            && lContext.tables().getPrepTable().data.length > 0) {
          addTable(tables, "prep", lContext.tables().getPrepTable());
        }
      }
      addTable(tables, "name", lContext.tables().getNameTable());
      addTable(tables, "cmap", lContext.tables().getCmapTable());
      addTable(tables, "post", lContext.tables().getPostTable());

      addTable(tables, "OS/2", lContext.tables().getOs2Table());
      // The header is 12 bytes and each directory entry is 16, so with 12 tables the first table's
      // data starts at 12 + 12 * 16 = 204.
      long tableDataOffset = 12 + (tables.size() * 16);

      // Offset table: version, table count, search range, entry selector, range shift.
      writer.writeLongAsUInt32(0x10000);
      writer.writeUInt16Masked(tables.size());
      // Indexing by tables.size() limits this to 20 tables; at most 13 are added here, so 10 to 13
      // tables give floorLog2 = 3, o = 8, search range 128 and, for 12 tables, range shift (12 -
      // 8) * 16 = 64.
      int floorLog2 = floorLog2Table[tables.size()];
      int o = 1 << (0xFFFF & floorLog2);
      writer.writeUInt16Masked(o << 4);
      writer.writeUInt16Masked(floorLog2);
      writer.writeUInt16Masked((tables.size() - o) << 4);

      long offset = tableDataOffset;
      // Keeps the exact order the directory was written in, so the data loop lays out bytes at the
      // offsets just recorded.
      GrowableList<String> tableRecords = new GrowableList<String>(tables.keys().size());

      for (String tag : tables.keys()) {
        TableRecord item = tables.get(tag);
        String fourCC = item.tag;
        if ("os/2".equals(fourCC)) {

          fourCC = "OS/2";
        }

        // Tags shorter than four characters get one trailing space, so "cvt" is written as "cvt ".
        if (fourCC.length() != 4) {
          fourCC = app.arrays.StringHelper.concatStrings(fourCC, " ");
        }
        writer.writeString(fourCC);
        writer.writeLongAsUInt32(item.checksum);
        writer.writeLongAsUInt32(offset);
        writer.writeLongAsUInt32(item.length);

        long size = app.arrays.SystemArray.wrapVector(item.data).getTotalLength();

        // Each table's data follows the previous one directly, with the running offset kept within
        // 32 bits.
        offset = (offset & 4294967295L) + (size & 4294967295L);
        tableRecords.add(tag);
      }
      long headOffset = 0;

      for (String tag2 : tableRecords) {
        TableRecord item2 = tables.get(tag2);
        if ("head".equals(item2.tag)) {
          // headOffset is the head table's starting position plus its size field, the offset of
          // the checksum adjustment; it stays 0 when no head table was added, which skips the
          // patch below.
          headOffset = writer.getPosition() + lContext.tables().getHeadTable().size;
        }
        writer.writeBytes(item2.data);
      }
      // The buffer must be flushed before toByteArray so that the patch below sees every table
      // byte.
      fontData.flush();

      final byte[] buffer = fontData.toByteArray();

      if (headOffset != 0) {
        // Clear the stored adjustment, then write the value derived from the whole-font checksum.
        for (int i = 0; i < 4; ++i) {
          buffer[(int) (i + headOffset)] = 0;
        }
        // The adjustment bytes are zeroed first so that they don't feed into the whole-file
        // checksum they will replace.
        long checksum =
            0xB1B0AFBAL - (LazyFontData.computeChecksum(buffer) & 4294967295L);

        ByteArrayBuffer headCollector = new ByteArrayBuffer(buffer);
        try {
          // Overwrites the four bytes at headOffset in place; the rest of buffer is left unchanged
          // before it is written out.
          headCollector.setPosition(headOffset);
          {
            BinaryWriter headWriter = new BinaryWriter(headCollector, false);
            try {
              headWriter.writeUInt32(checksum);
            } finally {
              headWriter.dispose();
            }
          }
          headCollector.flush();
        } finally {
          headCollector.dispose();
        }
      }

      this.fontData.write(buffer, 0, buffer.length);
    } finally {
      writer.dispose();
    }
  }

  /**
   * Mutable holder for one table's tag, raw bytes, declared length and checksum, all filled by
   * addTable.
   */
  static final class TableRecord {
    public long checksum = 0;
    public long length = 0;
    public byte[] data = null;
    public String tag = null;

    public TableRecord() {}
  }
}
