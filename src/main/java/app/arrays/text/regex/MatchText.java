/*
 * Base holder for text taken from a regex match; subclasses supply getText, and toString returns
 * whatever getText gives.
 */
package app.arrays.text.regex;

public class MatchText {

    private String text;

    private int offset;

    private int pos;

    MatchText(String value) {
        this(value, 0, 0);
    }

    MatchText(String value, int offset, int pos) {
        super();

        this.text = value;
        this.offset = 0;
        this.pos = pos;
    }

    public String getText() {
        throw null;
    }

    @Override
    public String toString() {
        return getText();
    }
}
