/*
 * Loads a font's tables. It reads the header record and registers every table directory entry with
 * the TableConfiguration, then reads specific tables in an order chosen by outline type and
 * finally marks the builder finished through setAllowCffFallback. The reader is disposed in a finally block, so it is
 * released even if a read throws, and that step then never runs.
 */
package font.table;

import app.collect.Types;

/**
 * Reads the table directory of a font and loads its tables.
 *
 */
public class FontTableLoader extends TrueTypeFontLoader {
    public FontTableLoader(FontEntry input,
                           TrueTypeFont builder, StateNode state) {
        this.fontSource = input;
        this.fontBuilder = builder;
        this.font = state;
        this.tableDirectory = state.getCharStringContext();
    }

    @Override
    protected final void readTables() {
        FontDataReader reader = new FontDataReader(font.getSomething());
        try {
            // seek to the start of the input data
            reader.seek(font.getSomething().getOffset());

            tableDirectory.setTableDirectory(reader.readHeaderRecord());
            // The loop count comes from the directory's table records, which must be sized once
            // the header record is set. Each entry is a 4-byte tag followed by offset, length and
            // checksum as 32-bit values, read in that order.
            for (int i = 0; i < (tableDirectory.getTableDirectory().getWidth() & 0xFFFF); i++) {
                String sfntTag = reader.readTag(4);
                long dirOffset = reader.readUint32();
                long dirLength = reader.readUint32();
                long dirChecksum = reader.readUint32();
                fontBuilder
                        .addGlyphEntry(sfntTag, font, dirOffset, dirLength, dirChecksum);
            }

            // A non-zero glyph count from the input's MaxpTable annotation selects the branch
            // marked for CFF outlines, and zero selects TrueType; the input must carry that
            // annotation.
            if (Types.getAnnotation(fontSource, MaxpTable.class)
                    .getNumGlyphs() != 0) {  // CFF outlines
                // Here cff and cmap are read with the flag true and every other table with false.
                readTable("cff ", tableDirectory.getCffTable(), reader, true);
                readTable("cmap", tableDirectory.getCmapTable(), reader, true);
                readTable("head", tableDirectory.getHeadTable(), reader, false);
                readTable("maxp", tableDirectory.getMaxpTable(), reader, false);
                readTable("hhea", tableDirectory.getHheaTable(), reader, false);
                readTable("hmtx", tableDirectory.getHmtxTable(), reader, false);
                readTable("OS/2", tableDirectory.getOs2Table(), reader, false);
                readTable("name", tableDirectory.getNameTable(), reader, false);
                readTable("post", tableDirectory.getPostTable(), reader, false);
            } else { // TrueType outlines
                // In this branch the six tables from head to glyf take the flag true, while cvt,
                // fpgm and prep take false.
                readTable("head", tableDirectory.getHeadTable(), reader, true);
                readTable("maxp", tableDirectory.getMaxpTable(), reader, true);
                readTable("loca", tableDirectory.getLocaTable(), reader, true);
                readTable("hhea", tableDirectory.getHheaTable(), reader, true);
                readTable("hmtx", tableDirectory.getHmtxTable(), reader, true);
                readTable("glyf", tableDirectory.getGlyfTable(), reader, true);
                readTable("cvt ", tableDirectory.getCvtTable(), reader, false);
                readTable("fpgm", tableDirectory.getFpgmTable(), reader, false);
                readTable("prep", tableDirectory.getPrepTable(), reader, false);
            }
        } finally {
            reader.dispose();
        }

        // Reached only after the reader is disposed and only when no read threw.
        fontBuilder.setAllowCffFallback(true);
    }
}
