/*
 * A font program that can be subset: getSubsetGlyphs is the list of glyphs to keep, and adding a glyph
 * to it lets the program pull that glyph (and the glyphs it needs) into the subset it writes.
 * getBody is the whole font program the subset is taken from.
 */
package font.table;

public interface TableSource2 extends TableSource3 {
    ObservableList getSubsetGlyphs();

    FontProgram2 getBody();
}
