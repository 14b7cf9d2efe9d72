/*
 * Splits raw font bytes into per-face table sets and loads their tables. parseFonts recognises a
 * single font by its first four bytes, or a collection by the "ttcf" tag, in which case it copies
 * each face's header and table directory and passes them to parseFace. Every collected table with
 * a non-zero offset and length then gets its bytes copied from the whole input and loadContent
 * run, so table offsets are always resolved against the full data. Input that is too short or has
 * an unrecognised signature yields an empty array.
 */
package font.table2;

import app.array2.Disposable;
import app.collections2.ResizableList;
import app.encoding.TextCodec;
import app.geometry.ByteConverter;
import font.error.FontException;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;

public class FontParser {
    /**
     * Used in parseFace to choose between a plain Table and a NameTable for each directory tag.
     */
    public static final KeywordTable NAME_TAG = new KeywordTable("name");

    public TableSet[] parseFonts(byte[] data) {
        TableSet[] faces = new TableSet[0];
        // Input of four bytes or fewer, or null, returns the empty array without reading anything.
        if (data != null && data.length > 4) {
            long signature = ByteConverter.readUnsignedInt(data, 0) & 4294967295L;
            // 65536 is the TrueType version tag, 1330926671 is "OTTO".
            if (signature != 65536L && signature != 1330926671L) {
                // A signature that is neither a single-font tag nor "ttcf" leaves faces empty.
                if ("ttcf".equals(TextCodec.getSingleByte().decode(data, 0, 4))) {
                    if (data.length < 12) {
                        throw new FontException("Font collection header is truncated.");
                    }
                    // Face count at byte 8, then one 4-byte face offset each from byte 12: 100
                    // bytes of data allow at most (100 - 12) >> 2 = 22 faces.
                    long faceCount = ByteConverter.readUnsignedInt(data, 8) & 4294967295L;
                    if (faceCount > ((data.length - 12) >> 2)) {
                        throw new FontException("Font collection face count exceeds the data size.");
                    }
                    faces = new TableSet[(int) faceCount];
                    for (int i = 0; i < faceCount; i++) {
                        long faceOffset = ByteConverter.readUnsignedInt(data, (i << 2) + 12) & 4294967295L;
                        if (faceOffset + 6L > data.length) {
                            throw new FontException("Font face offset is outside the data.");
                        }
                        // The directory is 12 bytes plus 16 per table, with the table count at
                        // faceOffset + 4: 10 tables give 172 bytes.
                        int headerLength = ((ByteConverter.readUnsignedShort(data, (int) faceOffset + 4) & 0xffff) << 4) + 12;
                        if (faceOffset + headerLength > data.length) {
                            throw new FontException("Font face header is outside the data.");
                        }
                        // Only the face header is copied; its table offsets still point into the
                        // whole file, which is why the loading loop reads from data.
                        byte[] header = new byte[headerLength];
                        System.arraycopy(data, (int) faceOffset, header, 0, headerLength);
                        faces[i] = this.parseFace(header);
                    }
                }
            } else {
                faces = new TableSet[]{this.parseFace(data)};
            }
        }
        // Runs for every face, whichever branch built the array.
        int faceCount = faces.length;
        for (int i = 0; i < faceCount; i++) {
            ResizableList.Enumerator<Table> tables = faces[i].tables.enumerator();
            try {
                while (tables.hasNext()) {
                    Table table = tables.next();
                    long tableOffset = table.getOffset() & 4294967295L;
                    long tableLength = table.getLength() & 4294967295L;
                    // Entries with zero offset or zero length get no data and are not loaded.
                    if (tableOffset > 0L && tableLength > 0L) {
                        if (tableOffset + tableLength > data.length) {
                            throw new FontException("Font table is outside the data.");
                        }
                        // setData must come before loadContent, since parsing reads the table's
                        // data.
                        table.setData(new byte[(int) tableLength]);
                        System.arraycopy(data, (int) tableOffset, table.getData(), 0, (int) tableLength);
                        table.loadContent();
                    }
                }
            } finally {
                // The enumerator is released even when a table fails to load and the exception
                // propagates.
                if (TypeUtil.isInstanceOf(tables, Disposable.class)) {
                    tables.dispose();
                }
            }
        }
        return faces;
    }

    // Only the "name" table of the face is collected.
    private TableSet parseFace(byte[] data) {
        // The table count at byte 4 needs at least 6 bytes.
        if (data.length < 6) {
            throw new FontException("Font header is truncated.");
        }
        int tableCount = ByteConverter.readUnsignedShort(data, 4);
        // The directory must fit: 3 tables need 12 + 3 * 16 = 60 bytes.
        if (((long) (tableCount & 0xFFFF) << 4) + 12L > data.length) {
            throw new FontException("Font table directory exceeds the data size.");
        }
        TableSet tableSet = new TableSet();
        byte[] entry = new byte[16];
        int index = 0;
        Table table;
        // Walks directory entries until one whose tag decodes to "name"; if none does, the set
        // comes back empty.
        while (true) {
            int current = index & 65535;
            if (current >= (0xFFFF & tableCount)) {
                return tableSet;
            }
            // Entry i starts at 12 + 16 * i, with the tag at 0, the offset at 8 and the length at
            // 12.
            System.arraycopy(data, (current << 4) + 12, entry, 0, 16);
            byte[] tag = new byte[4];
            System.arraycopy(entry, 0, tag, 0, 4);
            String tagName = TextCodec.getSingleByte().decode(tag, 0, 4);
            long offset = ByteConverter.readUnsignedInt(entry, 8);
            long length = ByteConverter.readUnsignedInt(entry, 12);
            // When the lookup returns zero a NameTable is built, so its loadContent will run the
            // name parser.
            if (NAME_TAG.lookup(tagName) != 0) {
                table = new Table(tag, offset, length);
            } else {
                table = new NameTable(tag, offset, length);
            }
            // The loop stops on the tag text itself, independent of which class was chosen above.
            if ("name".equals(table.getTag())) {
                break;
            }
            index++;
        }
        tableSet.tables.add(table);
        return tableSet;
    }
}
