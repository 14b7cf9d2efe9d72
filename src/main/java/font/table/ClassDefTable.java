/*
 * Reads an OpenType class definition table into entries that map a glyph id key to a class value.
 * Format 1 assigns classes to a consecutive run of glyphs, and format 2 assigns one class to each
 * listed glyph range. The handlers are registered in the constructor and write through
 * table.putEntry.
 */
package font.table;

import app.collect.Types;

public class ClassDefTable extends CmapSubtable {

    ClassDefTable(final long startOffset, final long length) {
        super(startOffset, length, "ClassDef");
        final ClassDefTable table = this;
        setFormat1Handler(new Format1Handler() {
            /** {@inheritDoc}
             *
             */
            @Override
            public final void read(final FontDataReader input) {
                // Example: start glyph 5 and count 3 followed by class values 1, 2 and 1 map glyph
                // 5 to class 1, glyph 6 to class 2 and glyph 7 to class 1.
                final int startGlyphId = input.readUnsignedShort();
                final int glyphCount = Types.toUnsigned(input.readUnsignedShort(), 8);
                for (int i = 0; i < glyphCount; ++i) {
                    final int glyphId = Types.toSigned(Types.toUnsigned(startGlyphId, 8) + i, 9);
                    final int classValue = Types.toUnsigned(input.readUnsignedShort(), 8);
                    table.putEntry(new IntHolder2(Types.toUnsigned(glyphId, 8)), classValue);
                }
            }
        });
        setFormat2Handler(new Format2Handler() {
            /** {@inheritDoc}
             *
             */
            @Override
            public final void read(final FontDataReader input) {
                final int glyphRangeCount = Types.toUnsigned(input.readUnsignedShort(), 8);
                for (int i = 0; i < glyphRangeCount; ++i) {
                    // assign the class value to every glyph of the range
                    final int startGlyphId = Types.toUnsigned(input.readUnsignedShort(), 8);
                    final int endGlyphId = Types.toUnsigned(input.readUnsignedShort(), 8);
                    final int classValue = Types.toUnsigned(input.readUnsignedShort(), 8);
                    int glyphId = startGlyphId;
                    // The range is inclusive: start 10 and end 12 with class 2 map glyphs 10, 11
                    // and 12 to class 2. An end below the start adds nothing.
                    while (glyphId < (endGlyphId + 1)) {
                        table.putEntry(new IntHolder2(glyphId), classValue);
                        ++glyphId;
                    }
                }
            }
        });
    }

    @Override
    protected final String getTableName() {
        return "ClassDef";
    }

}
