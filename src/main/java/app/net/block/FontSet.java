/*
 * Outline format of a loaded font face: TrueType glyphs, or CFF outlines in an OpenType wrapper
 * (the "OTTO" signature or a CFF table).
 */
package app.net.block;

public enum FontSet {
   TRUE_TYPE,
   CFF
}
