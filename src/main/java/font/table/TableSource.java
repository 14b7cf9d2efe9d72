/*
 * An encoding that carries its own glyph names, as a Type 1 or CFF built-in encoding does:
 * getNameMap gives each glyph name with its code.
 */
package font.table;

public interface TableSource {
    StringIntMap getNameMap();
}
