/*
 * Immutable record of a character together with an integer range and a glyph offset, all fixed in
 * the constructor; getters expose the character and the range bounds as given.
 */
package app.net.block;

public class CharRange {
    private final char character;

    private final int rangeStart;

    private final int rangeEnd;

    private final int glyphOffset;

    public CharRange(char character, int rangeStart, int rangeEnd, int glyphOffset) {
        this.character = character;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.glyphOffset = glyphOffset;
    }

    public final int getRangeEnd() {
        return rangeEnd;
    }

    public final char getCharacter() {
        return character;
    }

    public final int getRangeStart() {
        return rangeStart;
    }
}
