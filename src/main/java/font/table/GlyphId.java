/*
 * Identifies one glyph of a font, either by its number (IntHolder2) or by its name (GlyphName).
 * Subclasses give the equality and hash used when glyph identifiers key maps and lists.
 */
package font.table;

public abstract class GlyphId {
}
