/*
 * Declares lookups in both directions between char and AbstractKey, and setChar, which assigns a
 * character at an index.
 */
package font.table;

public interface CharEncoding {
    AbstractKey glyphFor(char c);

    void setChar(int index, char c);

    char charFor(AbstractKey glyph);

    AbstractKey glyphOrNull(char c);
}
