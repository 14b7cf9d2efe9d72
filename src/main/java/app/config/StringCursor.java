/*
 * Reads a string one character at a time through a single position that advance moves and clamps
 * at the text length. A null source is replaced by StringUtils2.Empty, and any read at or past the
 * end yields '\0', so scanning loops can peek without bounds checks. reset lets one cursor be
 * reused for a new string, starting again at position zero.
 */
package app.config;

import app.array2.CharCaseTables;
import app.array2.MathOps;
import app.array2.StringUtils2;

/**
 * Cursor over a string, read one character at a time.
 *
 */
public class StringCursor {
    /***
     * Current position of the cursor
     */
    private int position;
    /***
     * Source string to be processed
     */
    private String text;

    /***
     * Constructs a cursor for the given string
     * @param str source string to be processed
     */
    public StringCursor(String str) {
        reset(str);
    }

    /***
     * Resets cursor for the given string
     * @param newText source string to be processed
     */
    public void reset(String newText) {
        // Replacing null here means every later length check and charAt call can skip a null test.
        text = newText == null ? StringUtils2.Empty : newText;
        position = 0;
    }

    /***
     * Returns char at the given offset from the cursor position
     * @param offset offset where char maybe retrieved
     * @return char at the offset, or '\0' past the end of the text
     */
    public char charAt(int offset) {
        int offsetPosition = position + offset;
        // Only the upper bound is checked; with text "ab" at position 1, charAt(1) looks at index
        // 2 and gives '\0'.
        return offsetPosition < text.length()
                ? text.charAt(offsetPosition)
                : '\0';
    }

    /**
     * Takes absolute start and end positions and converts them to the start-plus-length form
     * passed to StringUtils2.substring; (2,5) becomes start 2, length 3.
     */
    public String substring(int startPosition,int endPosition) {
        return StringUtils2.substring(text,
                startPosition,
                endPosition - startPosition);
    }

    /**
     * Clamped so the position never passes the end; at position 3 in a 5-character text,
     * advance(4) stops at 5.
     */
    public void advance(int offset) {
        position = MathOps.minInt(position + offset,
                text.length());
    }

    /***
     * Returns the position of the cursor, defined as the number
     * of characters from the start of the string
     * @return the current position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Advances one position
     */
    public void advanceOne() {
        advance(1);
    }

    /**
     * Stops at the first character CharCaseTables does not class as whitespace.
     */
    public void skipWhitespace() {
        while (CharCaseTables.isWhitespace(peek())) {
            advanceOne();
        }
    }

    public char peek() {
        return charAt(0);
    }

    public boolean isAtEnd() {
        return position >= text.length();
    }
}
