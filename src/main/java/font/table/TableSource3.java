/*
 * Declares what a font source exposes: its size, serialization to an OutputStream, glyph lookup by
 * key, names, metrics, header, table, bounds and glyph count.
 */
package font.table;

import java.io.OutputStream;

public interface TableSource3 {
    int getLength();

    void writeTo(OutputStream stream);

    GlyphSet getGlyph(AbstractKey key);

    String getName();

    Calculator getMetrics();

    String getFamilyName();

    double getNumericOption(String name, double defaultValue);

    FontEntry getHeader();

    TableSource2 getTable();

    CharEncoding getBounds();

    int getGlyphCount();

    // Font descriptor flags of the program (as FontProgram2 keeps them).
    int getFlags();
}
