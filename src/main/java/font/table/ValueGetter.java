/*
 * A parser that hands out the glyph values it collected, as FontProgramBuilder does with the
 * numbers of the current glyph's metrics line.
 */
package font.table;

import app.collections.generic.ObjectStack;

interface ValueGetter {
    ObjectStack<Double> getGlyphList();
}
